package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

/**
 * showMessage on the UI thread.
 */
final class e
  implements Runnable
{
  private final Activity activity;
  private final String message;

  e(Activity paramActivity, String paramString)
  {
    this.activity = paramActivity;
    this.message = paramString;
  }

  public final void run()
  {
    OfflineHelper.getBasicAdapter(this.activity, false).showMessage(this.activity, this.message);
  }
}
