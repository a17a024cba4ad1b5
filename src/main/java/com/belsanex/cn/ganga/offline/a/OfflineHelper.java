/*
 * Static entry points that a game calls for payment, messages, panels, music and exit. Most of
 * them post a runnable to the activity's UI thread and return at once, so any result arrives later
 * through the given listener. Basic adapters come from two sources: the AdapterProvider singleton,
 * and the sf factory reached through sf.b.b() after sf.b.a() has been called. Both are asked for
 * the "SFCommonInterfaceAdapter" name. The package's GameExitWrapper uses isSameBasicAdapter and
 * getBasicAdapter to decide which adapters to destroy.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

public class OfflineHelper
{
  public int intValue;
  public long longValue;

  /**
   * Packs the first 16 hex digits of a UUID into a long, after removing braces and dashes. For
   * example, "00000001-0000-0002-..." becomes "0000000100000002...". The high part is 0x1 << 32
   * and the low part is 0x2, so the result is 4294967298. With fewer than 16 digits the whole
   * string is parsed, so "ff" gives 255. A null input gives 0. Any non-hex character throws
   * NumberFormatException.
   */
  public static long uuidToLong(final String uuid)
  {
    long value;
    if (uuid == null)
    {
      value = 0L;
    }
    else
    {
      String hex = uuid.replace("{", "").replace("}", "").replace("-", "");
      if (hex.length() < 16)
        value = Long.parseLong(hex, 16);
      else
        value = (Long.parseLong(hex.substring(0, 8), 16) << 32) | Long.parseLong(hex.substring(8, 16), 16);
    }
    return value;
  }

  /**
   * Loads the builder class through the context's class loader and invokes its static getSafeName.
   * A missing class or method, or any other Throwable, gives null.
   */
  public static String getSafeName(Context context)
  {
    try
    {
      return (String)context.getClassLoader().loadClass("com.belsanex.cn.ganga.offline.builder.Builder").getMethod("getSafeName").invoke(null);
    }
    catch (Throwable ignored)
    {
    }
    return null;
  }

  public static boolean isPaid(Activity activity, String productId)
  {
    return AdapterProvider.getInstance().createPayAdapter(activity, "SFCommonInterfaceAdapter").isPaid(activity, productId);
  }

  public static void pay(Activity activity, String productId, SFIPayResultListener listener)
  {
    // The pay runnable is posted only when ip() returns false, and sp(true) is set before posting.
    // Otherwise the call is dropped and the listener is not called from here.
    if (!SFUtilsInterface.ip())
    {
      SFUtilsInterface.sp(true);
      activity.runOnUiThread(new PayRunnable(activity, productId, listener));
    }
  }

  public static void showMessage(Activity activity, String message)
  {
    activity.runOnUiThread(new ShowMessageRunnable(activity, message));
  }

  public static void payWithDetails(Activity activity, String productId, int price, String name, String description, SFIPayResultListener listener)
  {
    activity.runOnUiThread(new PayWithDetailsRunnable(activity, productId, price, name, description, listener));
  }

  public static void runGameTask(Activity activity)
  {
    activity.runOnUiThread(new RunGameTaskRunnable(activity));
  }

  public static void notifyGameExit(Activity activity, SFGameExitListener listener)
  {
    activity.runOnUiThread(new NotifyGameExitRunnable(activity, listener));
  }

  public static void setMusic(Activity activity, boolean enabled)
  {
    activity.runOnUiThread(new SetMusicRunnable(enabled, activity));
  }

  public static void showPanel(Activity activity)
  {
    activity.runOnUiThread(new ShowPanelRunnable(activity));
  }

  public static void hidePanel(Activity activity)
  {
    activity.runOnUiThread(new HidePanelRunnable(activity));
  }

  /**
   * Reads from the provider's adapter, not the sf one. Music is reported as enabled when no
   * adapter is returned.
   */
  public static boolean isMusicEnabled(Activity activity)
  {
    SFBasicAdapter adapter = getBasicAdapter(activity, false);
    return adapter != null ? adapter.isMusicEnabled(activity) : true;
  }

  public static void startUi(Activity activity)
  {
    activity.runOnUiThread(new StartUiRunnable(activity));
  }

  // Whether the default factory and the sf factory hand out the same basic adapter
  static boolean isSameBasicAdapter(Activity activity)
  {
    // Compares by reference, so two equal but separate adapters count as different.
    SFBasicAdapter adapter = AdapterProvider.getInstance().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
    // This call comes before b() each time the sf factory is used.
    com.belsanex.cn.ganga.offline.sf.b.a();
    return adapter == com.belsanex.cn.ganga.offline.sf.b.b().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
  }

  /**
   * true takes the adapter from the sf factory, false from the AdapterProvider factory.
   */
  static SFBasicAdapter getBasicAdapter(Activity activity, boolean fromSfFactory)
  {
    if (fromSfFactory)
    {
      com.belsanex.cn.ganga.offline.sf.b.a();
      return com.belsanex.cn.ganga.offline.sf.b.b().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
    }
    return AdapterProvider.getInstance().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
  }
}
