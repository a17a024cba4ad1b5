package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * startUi on the UI thread.
 */
final class m
  implements Runnable
{
  private final Activity activity;

  m(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).startUi(this.activity);
  }
}
