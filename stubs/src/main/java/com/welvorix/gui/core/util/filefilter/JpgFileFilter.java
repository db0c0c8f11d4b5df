// Stand-in for the maker's GUI core library.
package com.welvorix.gui.core.util.filefilter;

import java.io.*;

import javax.swing.filechooser.FileFilter;

public class JpgFileFilter extends FileFilter {
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isDirectory() || name.endsWith(".jpg") || name.endsWith(".jpeg");
	}

	public String getDescription() {
		return "JPG Image (*.jpg, *.jpeg)";
	}
}
