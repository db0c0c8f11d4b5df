/*
 * Desktop entry point. `main` sets the native look and feel, then the constructor shows a splash
 * and builds a frame around the shared panel with a menu bar. It makes the frame visible, resets
 * the split sizes and turns the splash off. The program constants are served through `ViewerInfo`
 * here and also through the applet's info class.
 */
package com.welvorix.ifcjava3dviewer;

import com.welvorix.gui.core.controller.MacOSPref;
import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.core.model.applicationinfo.ApplicationInfo;
import com.welvorix.gui.core.util.splash.SplashScreen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The main class of the "IFC Java3D viewer program".<br><br>
*/
public class IfcJava3DViewer extends JFrame {
	
	private static final long serialVersionUID = 1;
	
	static public final String PROGRAM_TITLE = "IFC JAVA3D VIEWER";
	static public final String PROGRAM_VERSION = "4.2.0";
	static public final String PROGRAM_DATE = "2016-03-09";
	static public final String PROGRAM_VENDOR = "SAMPLE VENDOR";
	
	/**
	 * The constructor shows the application.
	 */
	public IfcJava3DViewer() {
		
		final ApplicationInfo appInfo = new ViewerInfo();
		SplashScreen splash = new SplashScreen("icons/splash_ifcjava.png", 500, false, 
				new Color(250, 250, 250), appInfo, "icons/app_icon_32.png");

		// The window icon is set later on the event thread and skipped on macOS.
		SwingUtilities.invokeLater(new Runnable() {
			public final void run() {
				URL appicon = Thread.currentThread().getContextClassLoader().getResource("icons/app_icon_128.png");
				if (!MacOSPref.isMacOS())
					setIconImage(new ImageIcon(appicon).getImage());
			}
		});
		
		//--- create the GUI
		
		setLayout(new BorderLayout());
		// Closing this window exits the whole JVM.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setSize(1024, 768);
		
		IfcJava3DPanel mainPanel = new IfcJava3DPanel(appInfo, this);
		this.add(mainPanel, BorderLayout.CENTER);
		
		// The title is read back from the Kernel, which the panel constructor filled with
		// `appInfo`.
		this.setTitle(Kernel.getApplicationInfo().getProgramVendor() + " - " +
				Kernel.getApplicationInfo().getProgramTitle());
		
		MenuBar menubar = new MenuBar(mainPanel);
		this.setJMenuBar(menubar);
		
		this.setVisible(true);
		
		// This must run after `setVisible`, because proportional divider locations need the
		// realized pane sizes.
		mainPanel.resetViewSizes();
		
		// The splash stays up until the frame has been built and shown.
		splash.off();
	}
	
	//--- application info for this program
	
	final class ViewerInfo implements ApplicationInfo { 
		public final String getProgramTitle() { 
			return PROGRAM_TITLE;
		}
		public final String getProgramVersion() {
			return PROGRAM_VERSION;
		}
		public final String getProgramDate() {
			return PROGRAM_DATE;
		}
		public final String getProgramVendor() {
			return PROGRAM_VENDOR;
		}
		public final boolean isApplet() {
			return false;
		}
	}

	//--- look and feel 
	
    /**
     * Set the native look and feel. 
     */
	static void setUpLookAndFeel() {
		try   {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
			// Heavyweight tooltips and popups can appear above heavyweight components such as a 3D
			// canvas.
			ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		}   catch (Exception ex)   {
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
    	setUpLookAndFeel();
       	new IfcJava3DViewer();
    }
}
