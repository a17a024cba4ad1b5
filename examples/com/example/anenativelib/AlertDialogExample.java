/*
 * Plays the AIR runtime's part under Robolectric by creating the extension and its context, then
 * giving the context an Activity and a listener that prints status events. It looks up the alert
 * function by its exported name and calls it with four string arguments. It then reads the newest
 * dialog back through its shadow and prints the title and message. Finally it clicks the positive
 * button and idles the main looper, so the click's handling, and any status event it sends, runs
 * before the test ends.
 */
package com.example.anenativelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Does the AIR runtime's part: loads the extension, calls the alert and presses "Yes". */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogExample {
	@Test
	public void run() {
		FREExtension extension = new AlertDialogExtension();
		extension.initialize();
		// createContext ignores its argument and returns a new AlertDialogContext.
		FREContext context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		context.setStatusEventListener(new FREContext.StatusEventListener() {
			@Override
			public void onStatusEvent(String code, String level) {
				System.out.println("status event: code=" + code + " level=" + level);
			}
		});
		// getFunctions builds a new map on every call, so this lookup gets a fresh
		// AlertDialogFunction.
		context.getFunctions().get(AlertDialogContext.ALERT_DIALOG).call(context, new FREObject[] {
				FREObject.newObject("Room Escape"), FREObject.newObject("Leave the room?"),
				FREObject.newObject("Yes"), FREObject.newObject("No")});
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
