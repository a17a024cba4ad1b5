/*
 * Carries an Activity to the UI thread and there asks OfflineHelper's basic adapter to run its
 * game task for it.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * runGameTask on the UI thread.
 */
final class RunGameTaskRunnable
  implements Runnable
{
  private final Activity activity;

  RunGameTaskRunnable(Activity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).runGameTask(this.activity);
  }
}
