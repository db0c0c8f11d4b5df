// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.controller;

public class MacOSPref {
	public static boolean isMacOS() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}
}
