// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.controller;

import com.welvorix.gui.core.controller.ViewController.NavigationMode;

public class ViewControllerAdapter implements ViewControllerListener {
	public void navigationModeChanged(NavigationMode newNavigationMode) {
	}
	public void gridVisibilityChanged(boolean visible) {
	}
	public void coordSystemVisibilityChanged(boolean visible) {
	}
	public void edgeViewStateChanged(boolean edgeViewEnabled) {
	}
	public void transparentViewStateChanged(boolean transparentViewEnabled) {
	}
	public void selectionChanged(Object source) {
	}
	public void visibilityChanged() {
	}
	public void resetView() {
	}
}
