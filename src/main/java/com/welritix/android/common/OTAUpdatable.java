/*
 * Callbacks a component implements to be version-checked and updated over the air, initialized
 * with a Context and component name.
 */
package com.welritix.android.common;

import android.content.Context;

/**
 * updatable interface
 */
public interface OTAUpdatable {
	public void initialize(Context ctx, String componentName);

	public boolean needToCheck();

	public String getUpdateUrl();

	public String getVersion();

	public String getDownloadUrl();

	public void onUpdated();

	public void onVersionChecked(String version);
}
