// Stand-in for the AIR runtime's Java API (FlashRuntimeExtensions): a function that ActionScript calls.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext ctx, FREObject[] args);
}
