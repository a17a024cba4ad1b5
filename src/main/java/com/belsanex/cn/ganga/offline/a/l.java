package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * hidePanel on the UI thread.
 */
final class l
  implements Runnable
{
  private final Activity activity;

  l(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).hidePanel(this.activity);
  }
}
