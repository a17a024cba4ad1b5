/*
 * Carries an Activity to the UI thread and there asks OfflineHelper's basic adapter to start its
 * UI for it.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * startUi on the UI thread.
 */
final class StartUiRunnable
  implements Runnable
{
  private final Activity activity;

  StartUiRunnable(Activity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).startUi(this.activity);
  }
}
