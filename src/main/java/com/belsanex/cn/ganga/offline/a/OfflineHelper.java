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
   * Drops braces and dashes, then reads hex digits; null gives 0.
   */
  public static long uuidToLong(final String paramString)
  {
    long l;
    if (paramString == null)
    {
      l = 0L;
    }
    else
    {
      String str1 = paramString.replace("{", "").replace("}", "").replace("-", "");
      // At 16 or more digits only the first 16 count, parsed as two 8-digit halves so a set top
      // bit wraps to negative instead of overflowing parseLong, e.g. "ffffffff-ffff-ffff-..."
      // gives -1L and "12345678-9abc-def0-..." gives 0x123456789ABCDEF0L.
      if (str1.length() < 16)
        l = Long.parseLong(str1, 16);
      else
        l = (Long.parseLong(str1.substring(0, 8), 16) << 32) | Long.parseLong(str1.substring(8, 16), 16);
    }
    return l;
  }

  public static String getSafeName(Context paramContext)
  {
    try
    {
      // Reflective lookup; returns null when the class or method is absent or the call throws.
      String str = (String)paramContext.getClassLoader().loadClass("com.belsanex.cn.ganga.offline.builder.Builder").getMethod("getSafeName").invoke(null);
      return str;
    }
    catch (Throwable localThrowable)
    {
    }
    return null;
  }

  public static boolean isPaid(Activity paramActivity, String paramString)
  {
    return com.belsanex.cn.ganga.offline.a.a.b().createPayAdapter(paramActivity, "SFCommonInterfaceAdapter").isPaid(paramActivity, paramString);
  }

  public static void pay(Activity paramActivity, String paramString, SFIPayResultListener paramSFIPayResultListener)
  {
    // Calls made while ip() returns true are ignored; sp(true) is set before the task is posted.
    if (!SFUtilsInterface.ip())
    {
      SFUtilsInterface.sp(true);
      // Like the other wrappers, this returns before the posted work runs on the UI thread.
      paramActivity.runOnUiThread(new d(paramActivity, paramString, paramSFIPayResultListener));
    }
  }

  public static void showMessage(Activity paramActivity, String paramString)
  {
    paramActivity.runOnUiThread(new e(paramActivity, paramString));
  }

  public static void payWithDetails(Activity paramActivity, String paramString1, int paramInt, String paramString2, String paramString3, SFIPayResultListener paramSFIPayResultListener)
  {
    paramActivity.runOnUiThread(new f(paramActivity, paramString1, paramInt, paramString2, paramString3, paramSFIPayResultListener));
  }

  public static void runGameTask(Activity paramActivity)
  {
    paramActivity.runOnUiThread(new g(paramActivity));
  }

  public static void notifyGameExit(Activity paramActivity, SFGameExitListener paramSFGameExitListener)
  {
    paramActivity.runOnUiThread(new h(paramActivity, paramSFGameExitListener));
  }

  public static void setMusic(Activity paramActivity, boolean paramBoolean)
  {
    paramActivity.runOnUiThread(new j(paramBoolean, paramActivity));
  }

  public static void showPanel(Activity paramActivity)
  {
    paramActivity.runOnUiThread(new k(paramActivity));
  }

  public static void hidePanel(Activity paramActivity)
  {
    paramActivity.runOnUiThread(new l(paramActivity));
  }

  public static boolean isMusicEnabled(Activity paramActivity)
  {
    SFBasicAdapter localSFBasicAdapter = getBasicAdapter(paramActivity, false);
    // Treats music as enabled when no adapter is available.
    return localSFBasicAdapter != null ? localSFBasicAdapter.isMusicEnabled(paramActivity) : true;
  }

  public static void startUi(Activity paramActivity)
  {
    paramActivity.runOnUiThread(new m(paramActivity));
  }

  // Whether the default factory and the sf factory hand out the same basic adapter
  static boolean isSameBasicAdapter(Activity paramActivity)
  {
    SFBasicAdapter localSFBasicAdapter = com.belsanex.cn.ganga.offline.a.a.b().createBasicAdapter(paramActivity, "SFCommonInterfaceAdapter");
    // sf.b.a() runs before sf.b.b(), the same order as in getBasicAdapter.
    com.belsanex.cn.ganga.offline.sf.b.a();
    // Reference comparison, not equals.
    return localSFBasicAdapter == com.belsanex.cn.ganga.offline.sf.b.b().createBasicAdapter(paramActivity, "SFCommonInterfaceAdapter");
  }

  /**
   * true takes the adapter from the sf factory, false from the default a.a factory.
   */
  static SFBasicAdapter getBasicAdapter(Activity paramActivity, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      com.belsanex.cn.ganga.offline.sf.b.a();
      return com.belsanex.cn.ganga.offline.sf.b.b().createBasicAdapter(paramActivity, "SFCommonInterfaceAdapter");
    }
    return com.belsanex.cn.ganga.offline.a.a.b().createBasicAdapter(paramActivity, "SFCommonInterfaceAdapter");
  }
}
