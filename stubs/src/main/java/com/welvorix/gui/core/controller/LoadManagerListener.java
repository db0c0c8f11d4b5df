// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.controller;

public interface LoadManagerListener {
	void willLoadFile(Object file);
	void fileLoaded(Object file);
	void loadFailed(Object file, Throwable e);
	void willClearModels();
}
