// Stand-in for the AIR runtime's Java API: thrown when reading an FREObject fails.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
