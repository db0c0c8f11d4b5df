/*
 * Embeds the shared viewer panel in a browser applet. `init` sets the native look and feel before
 * building the panel, so the new components pick it up. `stop` asks the application controller to
 * close the program, but only once a panel exists.
 */
package com.welvorix.ifcjava3dviewer;

import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.core.model.applicationinfo.ApplicationInfo;

import java.awt.BorderLayout;

import javax.swing.JApplet;

/**
 * This is the applet version of the IFC Java3D programs. 
 */
public class IfcJava3DApplet extends JApplet {

	private final static long serialVersionUID = 1;
	private IfcJava3DPanel mainPanel;
	
	@Override
	public void init() {
		IfcJava3DViewer.setUpLookAndFeel();
		// No frame is passed because an applet has no top-level frame of its own, and `AppletInfo`
		// reports `isApplet` as true.
		mainPanel = new IfcJava3DPanel(new AppletInfo(), null);
		
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
	}
	
	@Override
	public void start() {
	}
	
	@Override
	public void stop() {
		// This guard skips closing when `init` never ran or failed before creating the panel.
		if (mainPanel != null)
			Kernel.getApplicationController().closeProgram();
	}
	
	@Override
	public void destroy() {
	}
	
	//--- application info for the applet

	final class AppletInfo implements ApplicationInfo {
		public final String getProgramTitle() {
			return IfcJava3DViewer.PROGRAM_TITLE;
		}
		public final String getProgramVersion() {
			return IfcJava3DViewer.PROGRAM_VERSION;
		}
		public final String getProgramDate() {
			return IfcJava3DViewer.PROGRAM_DATE;
		}
		public final String getProgramVendor() {
			return IfcJava3DViewer.PROGRAM_VENDOR;
		}
		public final boolean isApplet() {
			return true;
		}
	}
}
