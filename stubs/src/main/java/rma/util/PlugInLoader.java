// Stand-in for the maker's host class rma.util.PlugInLoader: tells whether a plug-in is installed,
// that is, whether the host's plug-in folder (system property "plugins.dir", by default "plugins"
// in the working folder) holds a jar or folder of that name.
package rma.util;

import java.io.File;

public final class PlugInLoader {

	private PlugInLoader() {
	}

	public static boolean doesPluginExist(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		File dir = new File(System.getProperty("plugins.dir", System.getProperty("user.dir") + File.separator + "plugins"));
		return new File(dir, name + ".jar").isFile() || new File(dir, name).isDirectory();
	}
}
