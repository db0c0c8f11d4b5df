/*
 * Builds the main viewer GUI shared by the applet and the desktop frame. The constructor registers
 * application info and the frame with the Kernel, then creates the 3D viewer plus the structure,
 * explorer and STEP views. It nests them in three split panes under a toolbar and above a status
 * and progress bar. Both the application controller and the IFC load manager call back into this
 * panel, and all their progress events go through `updateProgress`. The toolbar and the frame's
 * menu bar receive this panel and call its snapshot, layout and dialog methods. The two dialogs
 * are created on first use and reused afterwards.
 */
package com.welvorix.ifcjava3dviewer;

import com.sun.j3d.loaders.Scene;
import com.welvorix.gui.core.controller.ApplicationControllerListener;
import com.welvorix.gui.core.controller.LoadManagerListener;
import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.core.model.applicationinfo.ApplicationInfo;
import com.welvorix.gui.core.util.filefilter.JpgFileFilter;
import com.welvorix.gui.core.util.filefilter.PngFileFilter;
import com.welvorix.gui.core.views.stepfileview.StepFileView;
import com.welvorix.gui.core.views.sysinfoview.SysInfoViewDialog;
import com.welvorix.gui.ifc.controller.IfcLoadManager;
import com.welvorix.gui.ifc.views.layerview.LayerView;
import com.welvorix.gui.ifc.views.modelexplorer.IfcModelExplorer;
import com.welvorix.gui.ifc.views.propertiesview.PropertiesView;
import com.welvorix.gui.ifc.views.quantitiesview.QuantitiesView;
import com.welvorix.gui.ifc.views.spatialview.IfcSpatialStructureView;
import com.welvorix.gui.ifc.views.storeytranslation.StoreyTranslationDialog;
import com.welvorix.gui.ifc.views.typeview.IfcTypeView;
import com.welvorix.gui.ifc.views.view3d.j3d.ModelViewer;
import com.welvorix.ifctoolbox.ifc.IfcSpace;
import com.welvorix.loader3d.ifc.AppearanceLoader;
import com.welvorix.loader3d.ifc.IfcLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * This is main panel of the IFC Java3D viewer programs. It is used in both
 * the applet and the frame version.<br><br>
 * 
 */
public class IfcJava3DPanel extends JPanel implements ApplicationControllerListener, LoadManagerListener {
	
	//--- components
	
    private final static long serialVersionUID = 1;
	private ModelViewer viewer3d;
	private IfcSpatialStructureView spatialStructureView;
	private IfcTypeView typeView;
	private IfcModelExplorer modelExplorer;
	private StepFileView stepFileView;
	private QuantitiesView quantitiesView;
	private PropertiesView propertiesView;
	private LayerView layerView;
	
	//--- split panes
	
	private JSplitPane viewerSplit, mainSplit, rightSplit;
	
	//--- dialogs
	
	private StoreyTranslationDialog storeyTranslationDialog;
	private SysInfoViewDialog sysInfoDialog;
	
	//--- progress bar
	
	private JProgressBar progressBar; 
	private JLabel statusLabel;
	
	
	//--- constructor + creation of GUI
	
	/**
	 * Creates a panel with the viewer.
	 */
	public IfcJava3DPanel(ApplicationInfo appInfo, Frame frame) {
		// This must happen before anything reads the info back through
		// `Kernel.getApplicationInfo`, such as the frame title and the about dialog.
		Kernel.setApplicationInfo(appInfo);
		Kernel.getApplicationController().setMainFrame(frame);
		
		viewer3d = new ModelViewer(false);

		spatialStructureView = new IfcSpatialStructureView();
		typeView = new IfcTypeView();
		modelExplorer = new IfcModelExplorer();
		stepFileView = new StepFileView();
		quantitiesView = new QuantitiesView();
		propertiesView = new PropertiesView();
		layerView = new LayerView();
		
		// Registering here routes load results and controller progress events into the listener
		// methods at the end of this class.
		Kernel.getApplicationController().addListener(this);
		IfcLoadManager.getInstance().addListener(this);
		
		//--- create the GUI
		
		setLayout(new BorderLayout());

		JTabbedPane structTabs, explTabs, stepTabs;

		structTabs = new JTabbedPane(JTabbedPane.TOP);
		structTabs.addTab("Spatial Structure", spatialStructureView);
		structTabs.addTab("Types", typeView);
		structTabs.addTab("Layer", layerView);
		
		explTabs = new JTabbedPane(JTabbedPane.TOP);
		explTabs.addTab("Model Explorer", modelExplorer);

		stepTabs = new JTabbedPane(JTabbedPane.TOP);
		stepTabs.addTab("STEP File View", stepFileView);
		stepTabs.addTab("Quantities", quantitiesView);
		stepTabs.addTab("Properties", propertiesView);

		viewer3d.setPreferredSize(new Dimension(750, 500));
		viewer3d.setMinimumSize(new Dimension(200, 50));
		// The viewer is stacked above the STEP, quantity and property tabs.
		viewerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, viewer3d, stepTabs);
		// Resize weights split extra space between panes. For example, if the window grows 100
		// pixels taller, the viewer gets 90 and the tabs below get 10.
		viewerSplit.setResizeWeight(0.90);
		
		rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, structTabs, explTabs);
		rightSplit.setResizeWeight(0.50);
		
		mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewerSplit, rightSplit);
		// If the window grows 100 pixels wider, the viewer column gets 80 and the
		// structure/explorer column gets 20.
		mainSplit.setResizeWeight(0.80);
		this.add(mainSplit, BorderLayout.CENTER);
		
		Toolbar toolbar = new Toolbar(this);
		this.add(toolbar, BorderLayout.NORTH);
		
		JPanel botPanel = new JPanel();
		botPanel.setLayout(new BorderLayout());
		statusLabel = new JLabel(" ");
		botPanel.add(statusLabel, BorderLayout.CENTER);
		progressBar = new JProgressBar();
		// A single space keeps the painted text blank instead of the default percentage string.
		progressBar.setString(" ");
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(270, 20));
		botPanel.add(progressBar, BorderLayout.EAST);
		this.add(botPanel, BorderLayout.SOUTH);

		//--- set some options
		
		AppearanceLoader.setStandardColor(IfcSpace.class, new Color(164, 244, 111));
		IfcLoader.CATCH_CSG_ERRORS = true;
		Kernel.getViewController().setOriginEnabled(true, null);
	}
	
	/**
	 * Update the progress bar.
	 * 
	 * @param progress  value between 0 and 100. Use value -1 to show an indeterminate progress bar. 
	 */
	private void updateProgress(int progress, String s) {
		
		// A negative value switches to indeterminate mode. The state is only toggled when it
		// actually changes. For example, `(-1, "Loading")` starts indeterminate mode, and a later
		// `(40, null)` ends it, sets the value to 40 and blanks the text.
		if ((progress < 0) && !progressBar.isIndeterminate())
			progressBar.setIndeterminate(true);
		
		else if (progress >= 0) {
			if (progressBar.isIndeterminate())
				progressBar.setIndeterminate(false);
			progressBar.setValue(progress);
		}
		
		if (!progressBar.isStringPainted())
			progressBar.setStringPainted(true);
		
		// Null or empty messages become a space so the bar never falls back to showing a
		// percentage.
		if (s == null || s.length() == 0)
			s = " ";
		progressBar.setString(s);
	}

	
	//--- special methods
	
	/**
	 * Resets the sizes of all split panes.
	 */
	public void resetViewSizes() {
		// Proportional divider locations depend on the pane's current size, so this has no useful
		// effect until the panes are realized on screen.
		viewerSplit.setDividerLocation(0.7);
		rightSplit.setDividerLocation(0.5);
		mainSplit.setDividerLocation(0.7);
	}
	
	//--- snapshot methods
	
	public void saveSnapshot() {
		try {
			ArrayList filters = new ArrayList();
			
			JpgFileFilter ffJpg = new JpgFileFilter();
			filters.add(ffJpg);
			
			PngFileFilter ffPng = new PngFileFilter();
			filters.add(ffPng);
			
			// A null file means the user cancelled, and nothing is written.
			File file = Kernel.getApplicationController().openSaveFileDialog(null, filters);
			if (file == null)
				return;
			
			BufferedImage image = getSnapshot();
			FileOutputStream out = new FileOutputStream(file);
			// The format is picked by whether the JPG filter accepts the chosen file name.
			// Anything else, such as "shot.bmp", is written as PNG.
			String format = ffJpg.accept(file) ? "jpg" : "png";
			// The inner finally closes the stream even when writing throws. The exception then
			// reaches the outer catch.
			try {
				ImageIO.write(image, format, out);
			}
			finally {
				out.close();
			}
		}
		catch (Exception e) {
			// Every failure, including from the dialog or the snapshot itself, is shown to the
			// user instead of being thrown.
			Kernel.getApplicationController().showErrorMessage("Error while saving snapshot!", e);
		}
	}
	
	public BufferedImage getSnapshot() {
		// The image is taken from the 3D widget, not from the whole panel.
		return viewer3d.getWidget3d().createSnapshot();
	}

	
	//--- dialogs
	
	/**
	 * Show a dialog to view and translate the storeys of a model.
	 */
	public void showStoreyTranslationDialog() {
		// The position is set only on first creation, at the 3D widget's screen origin.
		// `getLocationOnScreen` requires that widget to be showing.
		if (storeyTranslationDialog == null) {
			storeyTranslationDialog = new StoreyTranslationDialog();
			Point p = viewer3d.getWidget3d().getLocationOnScreen();
			storeyTranslationDialog.setLocation(p.x, p.y);
		}
		storeyTranslationDialog.setVisible(true);
	}
	
	/**
	 * Show a dialog with system information (OS, memory, languages, graphic cards, ...).
	 */
	public void showSysInfoDialog() {
		// This follows the same lazy create-once pattern as the storey dialog.
		if (sysInfoDialog == null) {
			sysInfoDialog = new SysInfoViewDialog();
			Point p = viewer3d.getWidget3d().getLocationOnScreen();
			sysInfoDialog.setLocation(p.x, p.y);
		}
		sysInfoDialog.setVisible(true);
	}
	
	/**
	 * Show a really small dialog with program information.
	 */
	public void showAboutProgramDialog() {
		// The icon is loaded from the classpath through the context class loader.
		URL appicon = Thread.currentThread().getContextClassLoader().getResource("icons/app_icon_128.png");
		ImageIcon icon = new ImageIcon(appicon);
		
		String titleText = "SAMPLE SUITE - " + Kernel.getApplicationInfo().getProgramTitle() + "                ";
		String versionText = "Version " + Kernel.getApplicationInfo().getProgramVersion() + " of " + Kernel.getApplicationInfo().getProgramDate();

		Object [] text = {
				titleText, 
				versionText, 
				" ", 
				"CONTACT:", 
				"www.sample-suite.example", 
				"info@sample-suite.example", " "};
		
		// The main frame registered with the controller is the parent, which is null in the
		// applet.
		JOptionPane.showMessageDialog(Kernel.getApplicationController().getMainFrame(), 
				text, 
				"About " + Kernel.getApplicationInfo().getProgramTitle(), 
				JOptionPane.INFORMATION_MESSAGE, icon);
	}
	
	//--- implementation of listeners
	
	//--- load listener
	
	public void willLoadFile(Object file) {
	}

	public void fileLoaded(Object file) {
		// After a load ends, the bar value is reset to 0. A failure also leaves "Error!" as its
		// text.
		updateProgress(0, null);
	}
	
	public void loadFailed(Object file, Throwable e) {
		updateProgress(0, "Error!");
	}
	
	public void willClearModels() {
	}

	//--- application controller listener 

	public void programClosing() {
	}
	
	public void loadScene(Scene scene) {
	}
	
	public void selectionColorChanged(Color color) {
	}
	
	/**
	 * Progress reported by the controller goes through the same update path as load events.
	 */
	public void progressBarUpdated(int progress, String message) {
		updateProgress(progress, message);
	} 
}
