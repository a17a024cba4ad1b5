package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * payWithDetails on the UI thread.
 */
final class f
  implements Runnable
{
  private final Activity activity;
  private final String productId;
  private final int price;
  private final String name;
  private final String description;
  private final SFIPayResultListener listener;

  f(Activity paramActivity, String paramString1, int paramInt, String paramString2, String paramString3, SFIPayResultListener paramSFIPayResultListener)
  {
    this.activity = paramActivity;
    this.productId = paramString1;
    this.price = paramInt;
    this.name = paramString2;
    this.description = paramString3;
    this.listener = paramSFIPayResultListener;
  }

  public final void run()
  {
    a.b().createPayAdapter(this.activity, "SFCommonInterfaceAdapter").payWithDetails(this.activity, this.productId, this.price, this.name, this.description, this.listener);
  }
}
