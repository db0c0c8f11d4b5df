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

public class IfcJava3DViewer
extends JFrame
{

    //
    // The following static fields define the version.
    //
    /**
     * The name of the program.
     */
    public static final String PROGRAM_TITLE = "IFC JAVA3D VIEWER";
    /**
     * The version of the program.
     */
    public static final String PROGRAM_VERSION = "4.3.2";
    /**
     * The date, when the program version above was created.
     */
    public static final String PROGRAM_DATE = "2018-06-29";
    /**
     * The company, that creates this program.
     */
    public static final String PROGRAM_VENDOR = "WELVORIX";

	
	private static final long serialVersionUID = 1L;
	
    public IfcJava3DViewer(){
    	
    	// create the application info
    	ApplicationInfo appInfo = new AppInfo();
    	
    	// show a dialog with standard loading dialog.
        SplashScreen splash = new SplashScreen("icons/splash_ifcjava.png", 500, false, new Color(250, 250 ,250), appInfo, "icons/app_icon_32.png");
        
        // The icon is set later on the event dispatch thread, and is skipped on macOS.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
        		// load the program icon
            	URL imgURL = Thread.currentThread().getContextClassLoader().getResource("icons/app_icon_128.png");
        		
            	// and set it as icon of the program, if not OSX
        		if(!MacOSPref.isMacOS()){
        			setIconImage(new ImageIcon(imgURL).getImage());
        		}
            }
        });
    	
        // set the layout of this frame
    	this.setLayout( new BorderLayout() );

    	// exit the program when the frame is closed.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // set the initial size of the application when it will be shown the first time.
        this.setSize( 1024,768 );

        // show the ifc view panel.
    	IfcJava3DPanel ifcpanel = new IfcJava3DPanel(appInfo, this);
        this.add( ifcpanel, BorderLayout.CENTER );

        // Title is read from the kernel, so this line stays after the panel is created.
        this.setTitle(Kernel.getApplicationInfo().getProgramVendor()+" - "+Kernel.getApplicationInfo().getProgramTitle());
        
        // add the menu.
        this.setJMenuBar( new MenuBar(ifcpanel) );

        // make it sure that the frame is visible
        this.setVisible( true );
        
        // set the correct size of the panels above.
        ifcpanel.resetViewSizes();
        
        // The splash is closed only after the frame is visible and the view sizes are reset.
        splash.off();
    }
    

    
  
	/**
	 * Must run before any Swing component is created, or those components keep the previous look
	 * and feel.
	 */
	static void setUpLookAndFeel()
	{
		try
		{
			// set up the look and feel
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			
            // Heavyweight tooltips and popups are used so they can draw above heavyweight
            // components such as a Java3D canvas instead of being hidden behind it.
            ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);
			
			// The screen menu bar property only matters on macOS, so other systems stop here.
			if(!MacOSPref.isMacOS()){
				return;
			}
            // Set here, before the frame and its menu bar exist, so macOS places the menu in the
            // system bar.
            System.setProperty("apple.laf.useScreenMenuBar", "true");
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
    public static void main(String[] args)
    {
        // Look and feel first, then the frame, so every window uses it.
        setUpLookAndFeel();
        new IfcJava3DViewer();
    }
    

    
    /**
     * Reports isApplet false, which tells the shared code it runs as a standalone frame.
     */
    final class AppInfo implements ApplicationInfo{

		@Override
		public final String getProgramTitle()
		{
			return PROGRAM_TITLE;
		}
		
		@Override
		public final String getProgramVersion()
		{
			return PROGRAM_VERSION;
		}
		
		@Override
		public final String getProgramDate()
		{
			return PROGRAM_DATE;
		}
		
		@Override
		public final String getProgramVendor()
		{
			return PROGRAM_VENDOR;
		}
		
		@Override
		public final boolean isApplet()
		{
			return false;
		}
    }
}
