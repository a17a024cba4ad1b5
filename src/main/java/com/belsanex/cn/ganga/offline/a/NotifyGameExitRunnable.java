package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * notifyGameExit on the UI thread: the adapter asks the player, GameExitWrapper handles the answer.
 */
final class NotifyGameExitRunnable
  implements Runnable
{
  private final Activity activity;
  private final SFGameExitListener listener;

  NotifyGameExitRunnable(Activity activity, SFGameExitListener listener)
  {
    this.activity = activity;
    this.listener = listener;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).onExit(this.activity, new GameExitWrapper(this.activity, this.listener));
  }
}
