/*
 * Shows a two-button Android alert dialog for an AIR native extension. The button clicks are
 * reported back to ActionScript as status events. The arguments are title, message, positive
 * button label and negative button label, so args must hold at least four string objects. The call
 * returns null at once, and the click arrives later through callBack.
 */
package com.example.anenativelib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class AlertDialogFunction implements FREFunction {
	private String TAG = "AlertDialogFunction";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d(TAG, "ENTER");
		// Saved so that the click listeners can dispatch on it later. Each new call replaces it,
		// so a click on an older dialog is sent through the latest context.
		_context = context;
		try {
			new AlertDialog.Builder(context.getActivity())
					.setTitle(args[0].getAsString())
					.setMessage(args[1].getAsString())
					.setPositiveButton(args[2].getAsString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									callBack("btn1");
								}
							}).setNegativeButton(args[3].getAsString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									callBack("btn2");
								}
							}).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// Null is returned whether the dialog was shown or an FRE exception was caught.
		return null;
	}

	public void callBack(String event) {
		Log.d(TAG, "=======>>>" + event);
		// The event code is always "AlertDialogFunction", and the level is "btn1" for the positive
		// button or "btn2" for the negative one.
		_context.dispatchStatusEventAsync(TAG, event);
	}
}
