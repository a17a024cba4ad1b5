/*
 * Carries the wanted music state and an Activity to the UI thread, where OfflineHelper's basic
 * adapter applies that state with setMusic.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * setMusic on the UI thread.
 */
final class SetMusicRunnable
  implements Runnable
{
  private final boolean enabled;
  private final Activity activity;

  SetMusicRunnable(boolean enabled, Activity activity)
  {
    this.enabled = enabled;
    this.activity = activity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).setMusic(this.activity, this.enabled);
  }
}
