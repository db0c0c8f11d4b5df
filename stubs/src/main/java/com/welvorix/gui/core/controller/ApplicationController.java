// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.controller;

import com.sun.j3d.loaders.*;
import com.welvorix.gui.core.kernel.*;
import com.welvorix.gui.ifc.controller.*;

import java.awt.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.filechooser.FileFilter;

public class ApplicationController {

	private final List<ApplicationControllerListener> listeners = new ArrayList<ApplicationControllerListener>();
	private Frame mainFrame;

	public void setMainFrame(Frame frame) {
		mainFrame = frame;
	}

	public Frame getMainFrame() {
		return mainFrame;
	}

	public void addListener(ApplicationControllerListener listener) {
		listeners.add(listener);
	}

	public void closeProgram() {
		for (ApplicationControllerListener l : listeners)
			l.programClosing();
		if (!Kernel.getApplicationInfo().isApplet())
			System.exit(0);
	}

	public void loadScene(Scene scene) {
		for (ApplicationControllerListener l : listeners)
			l.loadScene(scene);
	}

	public void updateProgressBar(int progress, String message) {
		for (ApplicationControllerListener l : listeners)
			l.progressBarUpdated(progress, message);
	}

	public void clearModels() {
		IfcLoadManager.getInstance().clearModels();
	}

	public File openSaveFileDialog(File file, ArrayList filters) {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(file);
		for (Object filter : filters)
			chooser.addChoosableFileFilter((FileFilter) filter);
		if (chooser.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	public URL openLoadURLDialog() throws MalformedURLException {
		String address = JOptionPane.showInputDialog(mainFrame, "URL of the file:", "Load from URL", JOptionPane.QUESTION_MESSAGE);
		return address == null ? null : new URL(address);
	}

	public void showErrorMessage(String message, Exception e) {
		JOptionPane.showMessageDialog(mainFrame, new Object[] { message, e == null ? "" : e.toString() },
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	public void openWebSiteInDefaultBrowser(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				new ProcessBuilder("xdg-open", url).start();
		}
		catch (Exception e) {
			showErrorMessage("Cannot open " + url, e);
		}
	}
}
