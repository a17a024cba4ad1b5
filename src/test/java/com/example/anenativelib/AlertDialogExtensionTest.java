/*
 * Loads AlertDialogExtension the way the AIR runtime does and calls its alert function with title,
 * message and two button labels. The function returns null and shows an Android dialog; each
 * button click comes back as a status event with code AlertDialogFunction and level btn1 or btn2.
 * An argument that is not a string makes the call show nothing and report nothing.
 */
package com.example.anenativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogExtensionTest {
	/**
	 * Each status event stored as "code:level" so the whole list can be compared as one string.
	 */
	private final List<String> statusEvents = new ArrayList<String>();
	private FREContext context;
	private FREFunction alert;

	/** What the AIR runtime does: extension, initialize, context, function by name. */
	@Before
	public void loadExtension() {
		FREExtension extension = new AlertDialogExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		context.setStatusEventListener(new FREContext.StatusEventListener() {
			@Override
			public void onStatusEvent(String code, String level) {
				statusEvents.add(code + ":" + level);
			}
		});
		// The function is looked up under the name AlertDialogContext.ALERT_DIALOG, as the runtime
		// would do.
		alert = context.getFunctions().get(AlertDialogContext.ALERT_DIALOG);
	}

	/**
	 * Order matters: title, message, positive label, negative label.
	 */
	private FREObject[] args(String title) {
		return new FREObject[] {FREObject.newObject(title), FREObject.newObject("Leave the room?"),
				FREObject.newObject("Yes"), FREObject.newObject("No")};
	}

	@Test
	public void dialogShowsItsTextAndReportsTheButton() {
		// The call returns null; the dialog is the visible result.
		assertNull(alert.call(context, args("Exit")));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle());
		assertEquals("Leave the room?", shadowOf(dialog).getMessage());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		alert.call(context, args("Again"));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The positive click gave btn1 and the negative click gave btn2, in click order.
		assertEquals("[AlertDialogFunction:btn1, AlertDialogFunction:btn2]", statusEvents.toString());
	}

	@Test
	public void argumentThatIsNoStringShowsNothing() {
		FREObject[] args = args("Exit");
		// Only the message becomes a number; one such argument is enough to stop the dialog.
		args[1] = FREObject.newObject(3);
		assertNull(alert.call(context, args));
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(0, statusEvents.size());
	}
}
