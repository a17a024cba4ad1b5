package com.example.anenativelib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry class of the native extension; the AIR runtime creates it and asks it for its context.
 */
public class AlertDialogExtension implements FREExtension {
	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new AlertDialogContext();
	}

	@Override
	public void dispose() {
	}
}
