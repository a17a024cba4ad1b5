// Stand-in for the offline billing SDK's basic adapter (the SDK is not rebuilt). It does each call
// plainly and keeps what it was asked, so that a run can see the call arrive.
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

import java.util.ArrayList;
import java.util.List;

public class SFBasicAdapter {
	private final List<String> calls = new ArrayList<String>();
	private boolean musicEnabled = true;
	private boolean panelShown;
	private boolean destroyed;

	/** The calls this adapter received, oldest first. */
	public List<String> calls() {
		return calls;
	}

	public void setMusic(Activity activity, boolean enabled) {
		calls.add("setMusic");
		musicEnabled = enabled;
	}

	public boolean isMusicEnabled(Activity activity) {
		return musicEnabled;
	}

	public void showMessage(Activity activity, String message) {
		calls.add("showMessage");
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public void runGameTask(Activity activity) {
		calls.add("runGameTask");
	}

	public void startUi(Activity activity) {
		calls.add("startUi");
	}

	public void showPanel(Activity activity) {
		calls.add("showPanel");
		panelShown = true;
	}

	public void hidePanel(Activity activity) {
		calls.add("hidePanel");
		panelShown = false;
	}

	public boolean isPanelShown() {
		return panelShown;
	}

	/** Asks the player whether to leave the game; the answer goes to the listener. */
	public void onExit(Activity activity, final SFGameExitListener listener) {
		calls.add("onExit");
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameExit(true);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameExit(false);
					}
				}).show();
	}

	public void onDestroy(Activity activity) {
		calls.add("onDestroy");
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
