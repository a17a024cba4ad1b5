package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * runGameTask on the UI thread.
 */
final class g
  implements Runnable
{
  private final Activity activity;

  g(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).runGameTask(this.activity);
  }
}
