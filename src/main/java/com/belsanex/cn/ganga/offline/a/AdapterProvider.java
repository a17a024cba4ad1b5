/*
 * Gives out the SDK's basic and pay adapters. Each create call fetches the factory again and
 * forwards the activity and adapter name to it. When there is no factory it returns null instead
 * of throwing.
 */
package com.belsanex.cn.ganga.offline.a;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;

/**
 * Holds the SDK's adapter factory in use and hands out its adapters.
 */
public final class AdapterProvider
{
  /**
   * Created eagerly when the class loads; getInstance always returns this one object.
   */
  private static final AdapterProvider instance = new AdapterProvider();

  public static AdapterProvider getInstance()
  {
    return instance;
  }

  // null when the SDK gives no factory
  public final SFIAdapterFactory getFactory()
  {
    // Both calls run on every lookup, a() first and then b(), whose result is returned.
    com.belsanex.cn.ganga.offline.sf.b.a();
    return com.belsanex.cn.ganga.offline.sf.b.b();
  }

  public final SFBasicAdapter createBasicAdapter(Activity activity, String adapterName)
  {
    SFIAdapterFactory factory = getFactory();
    return factory != null ? factory.createBasicAdapter(activity, adapterName) : null;
  }

  public final SFPayAdapter createPayAdapter(Activity activity, String adapterName)
  {
    SFIAdapterFactory factory = getFactory();
    return factory != null ? factory.createPayAdapter(activity, adapterName) : null;
  }
}
