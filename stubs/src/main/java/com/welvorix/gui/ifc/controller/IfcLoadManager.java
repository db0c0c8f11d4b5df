// Stand-in for the maker's IFC GUI library.
package com.welvorix.gui.ifc.controller;

import com.welvorix.gui.core.controller.*;
import com.welvorix.gui.core.kernel.*;
import com.welvorix.ifctoolbox.ifc.*;
import com.welvorix.loader3d.ifc.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.*;

import javax.swing.*;
import javax.swing.filechooser.*;

public class IfcLoadManager {

	private static final IfcLoadManager instance = new IfcLoadManager();
	private final List<LoadManagerListener> listeners = new ArrayList<LoadManagerListener>();
	private final List<IfcScene> scenes = new ArrayList<IfcScene>();

	public static IfcLoadManager getInstance() {
		return instance;
	}

	public void addListener(LoadManagerListener listener) {
		listeners.add(listener);
	}

	public List<IfcScene> getScenes() {
		return scenes;
	}

	public void openLoadFileDialogAndStartLoading() {
		openLoadFileDialogAndStartLoading(true);
	}

	public void openLoadFileDialogAndStartLoading(boolean replace) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("IFC Files (*.ifc, *.ifczip)", "ifc", "ifczip"));
		if (chooser.showOpenDialog(Kernel.getApplicationController().getMainFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		load(file, file.getName().toLowerCase().endsWith(".ifczip"), replace);
	}

	public void loadStepURL(URL url) {
		if (url != null)
			load(url, false, true);
	}

	public void loadZipURL(URL url) {
		if (url != null)
			load(url, true, true);
	}

	public void clearModels() {
		for (LoadManagerListener l : listeners)
			l.willClearModels();
		scenes.clear();
		Kernel.getViewController().clearObjects();
	}

	private void load(final Object file, final boolean zip, boolean replace) {
		if (replace)
			clearModels();
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = file instanceof File ? ((File) file).toURI().toURL() : (URL) file;
					String name = new File(url.getPath()).getName();
					progress(-1, "Reading " + name);
					InputStream in = url.openStream();
					IfcModel model;
					try {
						if (zip) {
							ZipInputStream zipIn = new ZipInputStream(in);
							// up to the first .ifc entry; a zip without one fails
							while (!zipIn.getNextEntry().getName().toLowerCase().endsWith(".ifc"))
								;
							in = zipIn;
						}
						model = new IfcModel(name, new InputStreamReader(in, "ISO-8859-1"));
					}
					finally {
						in.close();
					}
					progress(50, "Creating 3D view of " + name);
					final IfcScene scene = new IfcLoader().load(model);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							for (LoadManagerListener l : listeners)
								l.willLoadFile(file);
							scenes.add(scene);
							Kernel.getViewController().addObjects(scene.getProducts().keySet());
							Kernel.getApplicationController().loadScene(scene);
							for (LoadManagerListener l : listeners)
								l.fileLoaded(file);
						}
					});
				}
				catch (final Exception e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							for (LoadManagerListener l : listeners)
								l.loadFailed(file, e);
							Kernel.getApplicationController().showErrorMessage("The file " + file + " cannot be loaded.", e);
						}
					});
				}
			}
		}).start();
	}

	private void progress(final int progress, final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Kernel.getApplicationController().updateProgressBar(progress, message);
			}
		});
	}
}
