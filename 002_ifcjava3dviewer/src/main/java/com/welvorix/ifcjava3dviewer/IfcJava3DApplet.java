/*
 * Hosts the IFC viewer panel inside a browser applet. init applies the shared look and feel,
 * builds the panel with applet-flagged application info and no frame, and fills the applet with
 * it. stop closes the program through the kernel's controller, but only once init has created the
 * panel.
 */
package com.welvorix.ifcjava3dviewer;

import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.core.model.applicationinfo.ApplicationInfo;

import java.awt.BorderLayout;

import javax.swing.JApplet;

public class IfcJava3DApplet
extends JApplet
{

	private static final long serialVersionUID = 1L;

	private IfcJava3DPanel panel;
	
	@Override
	public void init()
	{
		IfcJava3DViewer.setUpLookAndFeel();
		// The null second argument stands where the desktop viewer passes its own frame.
		this.panel = new IfcJava3DPanel(new AppInfo(),null);
		this.setLayout(new BorderLayout());
		this.add(this.panel, BorderLayout.CENTER);
		
	}
	
	
	@Override
	public void start()
	{
			
	}
	
	@Override
	public void stop()
	{
		// check if panel still exists. this is not the case, if stop is called before "init".
		if(this.panel!=null){
			// on close, stop the program
			Kernel.getApplicationController().closeProgram();
		}
	
	}
	
	@Override
	public void destroy()
	{
	}
	
	
	
	/**
	 * Reports the same title, version, date and vendor constants as the desktop viewer and differs
	 * only in isApplet.
	 */
	final class AppInfo implements ApplicationInfo
	{
		@Override
		public final String getProgramTitle()
		{
			return IfcJava3DViewer.PROGRAM_TITLE;
		}
		
		@Override
		public final String getProgramVersion()
		{
			return IfcJava3DViewer.PROGRAM_VERSION;
		}
		
		@Override
		public final String getProgramDate()
		{
			return IfcJava3DViewer.PROGRAM_DATE;
		}
		
		@Override
		public final String getProgramVendor()
		{
			return IfcJava3DViewer.PROGRAM_VENDOR;
		}
		
		@Override
		public final boolean isApplet()
		{
			return true;
		}
	}

}
