// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.controller;

import com.welvorix.gui.core.controller.ViewController.NavigationMode;

public interface ViewControllerListener {
	void navigationModeChanged(NavigationMode newNavigationMode);
	void gridVisibilityChanged(boolean visible);
	void coordSystemVisibilityChanged(boolean visible);
	void edgeViewStateChanged(boolean edgeViewEnabled);
	void transparentViewStateChanged(boolean transparentViewEnabled);
	void selectionChanged(Object source);
	void visibilityChanged();
	void resetView();
}
