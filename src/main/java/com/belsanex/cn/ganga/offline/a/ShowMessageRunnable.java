/*
 * Carries an Activity and a message to the UI thread, where OfflineHelper's basic adapter shows
 * the message with showMessage.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * showMessage on the UI thread.
 */
final class ShowMessageRunnable
  implements Runnable
{
  private final Activity activity;
  private final String message;

  ShowMessageRunnable(Activity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).showMessage(this.activity, this.message);
  }
}
