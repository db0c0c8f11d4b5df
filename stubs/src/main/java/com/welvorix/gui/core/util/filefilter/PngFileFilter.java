// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.util.filefilter;

import java.io.*;

import javax.swing.filechooser.FileFilter;

public class PngFileFilter extends FileFilter {
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".png");
	}

	public String getDescription() {
		return "PNG Image (*.png)";
	}
}
