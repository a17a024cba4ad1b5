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

  public static String getAppName(Context paramContext)
  {
    String str = null;
    try
    {
      CharSequence localCharSequence = paramContext.getApplicationInfo().loadLabel(paramContext.getPackageManager());
      if (localCharSequence != null)
        str = localCharSequence.toString();
    }
    catch (Throwable localThrowable)
    {
    }
    return str;
  }

  public static int getAppVersionCode(Context paramContext)
  {
    // Every getter swallows Throwable and falls back to -1, "unknown" or null.
    int i = -1;
    try
    {
      if (pi == null)
        init(paramContext);
      i = pi.versionCode;
    }
    catch (Throwable localThrowable)
    {
    }
    return i;
  }

  public static String getAppVersionName(Context paramContext)
  {
    String str = "unknown";
    try
    {
      if (pi == null)
        init(paramContext);
      str = pi.versionName;
    }
    catch (Throwable localThrowable)
    {
    }
    return str;
  }

  public static long getFirstInstallTime(Context paramContext)
  {
    long l = -1L;
    try
    {
      // These install times are read only when the API level check passes; otherwise -1.
      boolean bool = Utils.isApiLevelAbove(9);
      if (pi == null)
        init(paramContext);
      if (bool)
        l = pi.firstInstallTime;
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  public static String getInstallFileSignature(Context paramContext)
  {
    String str = null;
    try
    {
      if (pi == null)
        init(paramContext);
      str = pi.signatures[0].toCharsString();
    }
    catch (Throwable localThrowable)
    {
    }
    return str;
  }

  public static long getInstallFileSize(Context paramContext)
  {
    long l = -1L;
    try
    {
      if (pm == null)
        init(paramContext);
      // Size in bytes of the package file at sourceDir.
      l = new File(pm.getApplicationInfo(paramContext.getPackageName(), 0).sourceDir).length();
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  public static long getLastUpdateTime(Context paramContext)
  {
    long l = -1L;
    try
    {
      boolean bool = Utils.isApiLevelAbove(9);
      if (pi == null)
        init(paramContext);
      if (bool)
        l = pi.lastUpdateTime;
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  public static String getPackageName(Context paramContext)
  {
    return paramContext.getPackageName();
  }

  static void init(Context paramContext)
  {
    // pm is kept even if the lookup below fails; pi then stays null and getters call init again.
    pm = paramContext.getPackageManager();
    try
    {
      // 64 is PackageManager.GET_SIGNATURES, needed for signatures[0] in getInstallFileSignature.
      pi = pm.getPackageInfo(paramContext.getPackageName(), 64);
      return;
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
