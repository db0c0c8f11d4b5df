// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.controller;

import com.sun.j3d.loaders.*;

import java.awt.*;

public interface ApplicationControllerListener {
	void programClosing();
	void loadScene(Scene scene);
	void selectionColorChanged(Color color);
	void progressBarUpdated(int progress, String message);
}
