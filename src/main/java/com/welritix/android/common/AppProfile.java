package com.welritix.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * pm and pi are cached statically and shared by every getter.
 */
public class AppProfile
{
  static PackageInfo pi = null;
  static PackageManager pm = null;

  public static String getAppName(Context context)
  {
    String str = null;
    try
    {
      CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
      if (label != null)
        str = label.toString();
    }
    catch (Throwable ignored)
    {
    }
    return str;
  }

  public static int getAppVersionCode(Context context)
  {
    // Every getter swallows Throwable and falls back to -1, "unknown" or null.
    int i = -1;
    try
    {
      if (pi == null)
        init(context);
      i = pi.versionCode;
    }
    catch (Throwable ignored)
    {
    }
    return i;
  }

  public static String getAppVersionName(Context context)
  {
    String str = "unknown";
    try
    {
      if (pi == null)
        init(context);
      str = pi.versionName;
    }
    catch (Throwable ignored)
    {
    }
    return str;
  }

  public static long getFirstInstallTime(Context context)
  {
    long l = -1L;
    try
    {
      // These install times are read only when the API level check passes; otherwise -1.
      boolean hasInstallTimes = Utils.isApiLevelAbove(9);
      if (pi == null)
        init(context);
      if (hasInstallTimes)
        l = pi.firstInstallTime;
    }
    catch (Throwable ignored)
    {
    }
    return l;
  }

  public static String getInstallFileSignature(Context context)
  {
    String str = null;
    try
    {
      if (pi == null)
        init(context);
      str = pi.signatures[0].toCharsString();
    }
    catch (Throwable ignored)
    {
    }
    return str;
  }

  public static long getInstallFileSize(Context context)
  {
    long l = -1L;
    try
    {
      if (pm == null)
        init(context);
      // Size in bytes of the package file at sourceDir.
      l = new File(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir).length();
    }
    catch (Throwable ignored)
    {
    }
    return l;
  }

  public static long getLastUpdateTime(Context context)
  {
    long l = -1L;
    try
    {
      boolean hasInstallTimes = Utils.isApiLevelAbove(9);
      if (pi == null)
        init(context);
      if (hasInstallTimes)
        l = pi.lastUpdateTime;
    }
    catch (Throwable ignored)
    {
    }
    return l;
  }

  public static String getPackageName(Context context)
  {
    return context.getPackageName();
  }

  static void init(Context context)
  {
    // pm is kept even if the lookup below fails; pi then stays null and getters call init again.
    pm = context.getPackageManager();
    try
    {
      // GET_SIGNATURES fills signatures[0] for getInstallFileSignature.
      pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    }
    catch (Throwable ignored)
    {
    }
  }
}
