/*
 * Exposes one native function under the name showAlertDialog. getFunctions builds a new map
 * holding a new AlertDialogFunction on each call, and dispose has nothing to release.
 */
package com.example.anenativelib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers the extension's functions to ActionScript by name.
 */
public class AlertDialogContext extends FREContext {
	public static final String ALERT_DIALOG = "showAlertDialog";

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put(ALERT_DIALOG, new AlertDialogFunction());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
