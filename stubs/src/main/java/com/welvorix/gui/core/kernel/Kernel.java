// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.kernel;

import com.welvorix.gui.core.controller.*;
import com.welvorix.gui.core.model.applicationinfo.*;

public class Kernel {

	private static ApplicationInfo applicationInfo;
	private static final ApplicationController applicationController = new ApplicationController();
	private static final ViewController viewController = new ViewController();

	public static void setApplicationInfo(ApplicationInfo info) {
		applicationInfo = info;
	}

	public static ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public static ApplicationController getApplicationController() {
		return applicationController;
	}

	public static ViewController getViewController() {
		return viewController;
	}
}
