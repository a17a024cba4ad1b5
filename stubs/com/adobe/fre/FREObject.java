// Stand-in for the AIR runtime's Java API: an ActionScript value handed to or from a function.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException, IllegalStateException {
		if (!(value instanceof String)) {
			throw new FRETypeMismatchException();
		}
		return (String) value;
	}
}
