/*
 * Carries an Activity to the UI thread and there asks OfflineHelper's basic adapter to show its
 * panel for it.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * showPanel on the UI thread.
 */
final class ShowPanelRunnable
  implements Runnable
{
  private final Activity activity;

  ShowPanelRunnable(Activity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).showPanel(this.activity);
  }
}
