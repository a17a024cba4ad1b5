package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;

/**
 * Holds the SDK's adapter factory in use and hands out its adapters.
 */
public final class a
{
  private static final a instance = new a();

  public static a b()
  {
    return instance;
  }

  // null when the SDK gives no factory
  public final SFIAdapterFactory a()
  {
    com.belsanex.cn.ganga.offline.sf.b.a();
    return com.belsanex.cn.ganga.offline.sf.b.b();
  }

  public final SFBasicAdapter createBasicAdapter(Activity paramActivity, String paramString)
  {
    SFIAdapterFactory localSFIAdapterFactory = a();
    return localSFIAdapterFactory != null ? localSFIAdapterFactory.createBasicAdapter(paramActivity, paramString) : null;
  }

  public final SFPayAdapter createPayAdapter(Activity paramActivity, String paramString)
  {
    SFIAdapterFactory localSFIAdapterFactory = a();
    return localSFIAdapterFactory != null ? localSFIAdapterFactory.createPayAdapter(paramActivity, paramString) : null;
  }
}
