// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.model.applicationinfo;

public interface ApplicationInfo {
	String getProgramTitle();
	String getProgramVersion();
	String getProgramDate();
	String getProgramVendor();
	boolean isApplet();
}
