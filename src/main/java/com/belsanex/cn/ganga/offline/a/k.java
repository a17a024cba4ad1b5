package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * showPanel on the UI thread.
 */
final class k
  implements Runnable
{
  private final Activity activity;

  k(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).showPanel(this.activity);
  }
}
