// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.views.sysinfoview;

import com.sun.j3d.utils.universe.*;
import com.welvorix.gui.core.kernel.*;

import java.awt.*;
import java.util.*;
import java.util.Locale;

import javax.media.j3d.*;
import javax.swing.*;

public class SysInfoViewDialog extends JDialog {

	public SysInfoViewDialog() {
		super(Kernel.getApplicationController().getMainFrame(), "System Info");
		Runtime runtime = Runtime.getRuntime();
		String info = "Operating system: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
				+ "\nJava: " + System.getProperty("java.version") + " " + System.getProperty("java.vendor")
				+ "\nMemory: " + runtime.maxMemory() / 1048576 + " MB\nProcessors: " + runtime.availableProcessors()
				+ "\nLanguage: " + Locale.getDefault().getDisplayName();
		for (GraphicsDevice screen : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
			info += "\nScreen: " + screen.getDisplayMode().getWidth() + " x " + screen.getDisplayMode().getHeight();
		Map renderer = new Canvas3D(SimpleUniverse.getPreferredConfiguration()).queryProperties();
		info += "\n3D renderer: " + renderer.get("native.renderer") + ", " + renderer.get("native.vendor") + ", OpenGL "
				+ renderer.get("native.version");
		JTextArea text = new JTextArea(info);
		text.setEditable(false);
		add(new JScrollPane(text));
		setSize(600, 300);
	}
}
