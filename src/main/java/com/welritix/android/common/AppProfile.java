/*
 * Reads facts about the running app from the PackageManager: name, version, install times,
 * signature and APK size. The PackageManager and PackageInfo are cached in static fields, which
 * init fills on first use. Each getter catches every Throwable and returns a fallback value
 * instead: -1, null or "unknown". If init fails to get the PackageInfo, pi stays null. Every later
 * getter then retries init and, if that fails again, hits a null dereference that is caught and
 * returns the fallback.
 */
package com.welritix.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppProfile
{
  static PackageInfo pi = null;
  static PackageManager pm = null;

  public static String getAppName(Context context)
  {
    String name = null;
    try
    {
      CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
      if (label != null)
        name = label.toString();
    }
    catch (Throwable ignored)
    {
    }
    return name;
  }

  public static int getAppVersionCode(Context context)
  {
    int versionCode = -1;
    try
    {
      if (pi == null)
        init(context);
      versionCode = pi.versionCode;
    }
    catch (Throwable ignored)
    {
    }
    return versionCode;
  }

  public static String getAppVersionName(Context context)
  {
    String versionName = "unknown";
    try
    {
      if (pi == null)
        init(context);
      // This can still return null, not "unknown", when the package has no version name.
      versionName = pi.versionName;
    }
    catch (Throwable ignored)
    {
    }
    return versionName;
  }

  public static long getFirstInstallTime(Context context)
  {
    long time = -1L;
    try
    {
      boolean hasInstallTimes = Utils.isApiLevelAbove(9);
      if (pi == null)
        init(context);
      // When Utils.isApiLevelAbove(9) returns false, the field is not read and -1 is returned.
      if (hasInstallTimes)
        time = pi.firstInstallTime;
    }
    catch (Throwable ignored)
    {
    }
    return time;
  }

  public static String getInstallFileSignature(Context context)
  {
    String signature = null;
    try
    {
      if (pi == null)
        init(context);
      // Only the first signature is returned, and the catch turns an empty array into null.
      signature = pi.signatures[0].toCharsString();
    }
    catch (Throwable ignored)
    {
    }
    return signature;
  }

  public static long getInstallFileSize(Context context)
  {
    long size = -1L;
    try
    {
      // This checks pm rather than pi. Because init sets pm before the lookup that can fail, the
      // size still works when pi could not be loaded.
      if (pm == null)
        init(context);
      // A missing sourceDir file gives 0 from File.length, not -1.
      size = new File(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir).length();
    }
    catch (Throwable ignored)
    {
    }
    return size;
  }

  public static long getLastUpdateTime(Context context)
  {
    long time = -1L;
    try
    {
      boolean hasInstallTimes = Utils.isApiLevelAbove(9);
      if (pi == null)
        init(context);
      if (hasInstallTimes)
        time = pi.lastUpdateTime;
    }
    catch (Throwable ignored)
    {
    }
    return time;
  }

  public static String getPackageName(Context context)
  {
    return context.getPackageName();
  }

  static void init(Context context)
  {
    // This runs outside the try, so a failure here leaves both fields unchanged and reaches the
    // caller's catch.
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
