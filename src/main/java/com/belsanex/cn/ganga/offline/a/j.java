package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * setMusic on the UI thread.
 */
final class j
  implements Runnable
{
  private final boolean enabled;
  private final Activity activity;

  j(boolean paramBoolean, Activity paramActivity)
  {
    this.enabled = paramBoolean;
    this.activity = paramActivity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).setMusic(this.activity, this.enabled);
  }
}
