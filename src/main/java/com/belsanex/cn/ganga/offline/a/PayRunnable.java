/*
 * Starts a purchase through a newly created SFCommonInterfaceAdapter pay adapter and hands it a
 * wrapper around the caller's listener. When the result arrives, the wrapper clears the
 * in-progress flag with SFUtilsInterface.sp(false) and only then passes the result on.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * pay on the UI thread; the in-progress flag clears when the payment ends, before the listener
 * hears the result.
 */
final class PayRunnable
  implements Runnable
{
  private final Activity activity;
  private final String productId;
  private final SFIPayResultListener listener;

  PayRunnable(Activity activity, String productId, SFIPayResultListener listener)
  {
    this.activity = activity;
    this.productId = productId;
    this.listener = listener;
  }

  public final void run()
  {
    // The wrapper forwards the string the adapter reports, not this.productId.
    AdapterProvider.getInstance().createPayAdapter(this.activity, "SFCommonInterfaceAdapter").pay(this.activity, this.productId, new SFIPayResultListener()
    {
      public void onSuccess(String result)
      {
        // Cleared first, so the flag is already off when the listener runs, even if it starts
        // another payment from its callback.
        SFUtilsInterface.sp(false);
        PayRunnable.this.listener.onSuccess(result);
      }

      public void onFailed(String result)
      {
        SFUtilsInterface.sp(false);
        PayRunnable.this.listener.onFailed(result);
      }
    });
  }
}
