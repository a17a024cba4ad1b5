/*
 * Hands a detailed purchase (product id, price, name and description) to a newly created
 * SFCommonInterfaceAdapter pay adapter on the UI thread. Unlike PayRunnable, it passes the
 * caller's listener straight through, so SFUtilsInterface.sp(false) is not called here when the
 * payment ends.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * payWithDetails on the UI thread.
 */
final class PayWithDetailsRunnable
  implements Runnable
{
  private final Activity activity;
  private final String productId;
  private final int price;
  private final String name;
  private final String description;
  private final SFIPayResultListener listener;

  PayWithDetailsRunnable(Activity activity, String productId, int price, String name, String description, SFIPayResultListener listener)
  {
    this.activity = activity;
    this.productId = productId;
    this.price = price;
    this.name = name;
    this.description = description;
    this.listener = listener;
  }

  public final void run()
  {
    AdapterProvider.getInstance().createPayAdapter(this.activity, "SFCommonInterfaceAdapter").payWithDetails(this.activity, this.productId, this.price, this.name, this.description, this.listener);
  }
}
