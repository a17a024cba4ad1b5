package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * Tears down adapters on a confirmed exit before passing the result to the wrapped listener.
 */
final class GameExitWrapper
  implements SFGameExitListener
{
  private final Activity activity;
  private final SFGameExitListener listener;

  GameExitWrapper(h paramh, Activity paramActivity, SFGameExitListener paramSFGameExitListener)
  {
    this.activity = paramActivity;
    this.listener = paramSFGameExitListener;
  }

  public final void onGameExit(boolean paramBoolean)
  {
    // Skipped when both factories hand out the same adapter instance.
    if (paramBoolean && !OfflineHelper.isSameBasicAdapter(this.activity))
    {
      OfflineHelper.getBasicAdapter(this.activity, true).onDestroy(this.activity);
    }
    if (paramBoolean)
    {
      SFIAdapterFactory localSFIAdapterFactory = com.belsanex.cn.ganga.offline.a.a.b().a();
      if (localSFIAdapterFactory != null)
      {
        localSFIAdapterFactory.createBasicAdapter(this.activity, "").onDestroy(this.activity);
      }
    }
    // The wrapped listener is told in every case, after any teardown.
    this.listener.onGameExit(paramBoolean);
  }
}
