// Stand-in for the AIR runtime's Java API: an extension context. The host side (what the runtime
// would do) gives the Activity and registers the listener that ActionScript's status events reach.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	/** Host side: receives what dispatchStatusEventAsync sends, as ActionScript would. */
	public interface StatusEventListener {
		void onStatusEvent(String code, String level);
	}

	private Activity activity;
	private StatusEventListener statusEventListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** Host side: the Activity that the runtime hands to the extension. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Host side: where status events go. */
	public void setStatusEventListener(StatusEventListener listener) {
		this.statusEventListener = listener;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		if (statusEventListener != null) {
			statusEventListener.onStatusEvent(code, level);
		}
	}
}
