/*
 * Carries an Activity to the UI thread and there asks OfflineHelper's basic adapter to hide its
 * panel for it.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * hidePanel on the UI thread.
 */
final class HidePanelRunnable
  implements Runnable
{
  private final Activity activity;

  HidePanelRunnable(Activity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).hidePanel(this.activity);
  }
}
