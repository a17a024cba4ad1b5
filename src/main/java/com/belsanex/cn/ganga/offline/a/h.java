package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * notifyGameExit on the UI thread: the adapter asks the player, GameExitWrapper handles the answer.
 */
final class h
  implements Runnable
{
  private final Activity activity;
  private final SFGameExitListener listener;

  h(Activity paramActivity, SFGameExitListener paramSFGameExitListener)
  {
    this.activity = paramActivity;
    this.listener = paramSFGameExitListener;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).onExit(this.activity, new GameExitWrapper(this, this.activity, this.listener));
  }
}
