/*
 * Wraps a game-exit listener so that a confirmed exit first destroys the basic adapters before
 * passing the result on. When the user confirms, the adapter from the sf factory is destroyed if
 * it is not the same object as the AdapterProvider's default adapter. Then the adapter that the
 * provider's factory creates under an empty name is destroyed. The wrapped listener is called
 * last, with the same flag, whether or not the exit was confirmed.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

final class GameExitWrapper
  implements SFGameExitListener
{
  private final Activity activity;
  private final SFGameExitListener listener;

  GameExitWrapper(Activity activity, SFGameExitListener listener)
  {
    this.activity = activity;
    this.listener = listener;
  }

  public final void onGameExit(boolean confirmed)
  {
    // The identity check keeps one shared adapter from being destroyed twice. It is skipped when
    // the sf factory hands back the same adapter as the provider.
    if (confirmed && !OfflineHelper.isSameBasicAdapter(this.activity))
    {
      OfflineHelper.getBasicAdapter(this.activity, true).onDestroy(this.activity);
    }
    if (confirmed)
    {
      SFIAdapterFactory factory = AdapterProvider.getInstance().getFactory();
      // With no factory registered, this step is skipped and only the listener is told.
      if (factory != null)
      {
        factory.createBasicAdapter(this.activity, "").onDestroy(this.activity);
      }
    }
    this.listener.onGameExit(confirmed);
  }
}
