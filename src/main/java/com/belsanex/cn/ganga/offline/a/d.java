package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * pay on the UI thread; the in-progress flag clears when the payment ends, before the listener
 * hears the result.
 */
final class d
  implements Runnable
{
  private final Activity activity;
  private final String productId;
  private final SFIPayResultListener listener;

  d(Activity paramActivity, String paramString, SFIPayResultListener paramSFIPayResultListener)
  {
    this.activity = paramActivity;
    this.productId = paramString;
    this.listener = paramSFIPayResultListener;
  }

  public final void run()
  {
    a.b().createPayAdapter(this.activity, "SFCommonInterfaceAdapter").pay(this.activity, this.productId, new SFIPayResultListener()
    {
      public void onSuccess(String paramString)
      {
        SFUtilsInterface.sp(false);
        d.this.listener.onSuccess(paramString);
      }

      public void onFailed(String paramString)
      {
        SFUtilsInterface.sp(false);
        d.this.listener.onFailed(paramString);
      }
    });
  }
}
