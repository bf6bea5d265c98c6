// Stand-in for the maker's utility class rma.util.RMAFilenameFilter: a file chooser filter that
// shows folders and the files with one extension.
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter {

	private final String _extension;
	private final String _description;

	public RMAFilenameFilter(String extension, String description) {
		_extension = extension.startsWith(".") ? extension.substring(1) : extension;
		_description = description;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return f.getName().toLowerCase().endsWith("." + _extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return _description;
	}
}
