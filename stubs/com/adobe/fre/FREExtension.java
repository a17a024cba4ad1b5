// Stand-in for the AIR runtime's Java API: the entry class of a native extension. The runtime calls
// the no-argument constructor, initialize(), then createContext().
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
