// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.util.splash;

import com.welvorix.gui.core.model.applicationinfo.*;

import java.awt.*;

import javax.swing.*;

public class SplashScreen extends JWindow {

	public SplashScreen(String image, int width, boolean alwaysOnTop, Color background, ApplicationInfo appInfo, String icon) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		getContentPane().setBackground(background);
		add(new JLabel(new ImageIcon(loader.getResource(image))), BorderLayout.CENTER);
		JLabel title = new JLabel(appInfo.getProgramVendor() + " - " + appInfo.getProgramTitle() + "   Version "
				+ appInfo.getProgramVersion(), new ImageIcon(loader.getResource(icon)), JLabel.CENTER);
		add(title, BorderLayout.SOUTH);
		pack();
		setSize(width, getHeight());
		setLocationRelativeTo(null);
		setAlwaysOnTop(alwaysOnTop);
		setVisible(true);
	}

	public void off() {
		dispose();
	}
}
