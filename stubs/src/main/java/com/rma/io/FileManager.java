// Stand-in for the maker's host interface com.rma.io.FileManager: opens, creates and hands out the
// files of the workspace.
package com.rma.io;

import hec.io.Identifier;

public interface FileManager {

	/**
	 * Returns the identifier when its file exists, and null when it does not and mustExist is set.
	 */
	Identifier openFile(Identifier id, boolean mustExist);

	/**
	 * Creates an empty file (and its folders) unless it exists. Returns null when that fails.
	 */
	Identifier createFile(Identifier id);

	RmaFile getFile(String path);
}
