// Stand-in for the maker's host class com.rma.io.FileManagerImpl: the file manager on the local
// file system.
package com.rma.io;

import hec.io.Identifier;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileManagerImpl implements FileManager {

	private static final FileManager INSTANCE = new FileManagerImpl();

	public static FileManager getFileManager() {
		return INSTANCE;
	}

	@Override
	public Identifier openFile(Identifier id, boolean mustExist) {
		if (id == null) {
			throw new IllegalArgumentException("identifier is null");
		}
		if (mustExist && !new File(id.getPath()).isFile()) {
			return null;
		}
		return id;
	}

	@Override
	public Identifier createFile(Identifier id) {
		if (id == null) {
			throw new IllegalArgumentException("identifier is null");
		}
		File file = new File(id.getPath()).getAbsoluteFile();
		try {
			if (file.getParentFile() != null) {
				Files.createDirectories(file.getParentFile().toPath());
			}
			if (!file.isFile()) {
				Files.createFile(file.toPath());
			}
			return id;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public RmaFile getFile(String path) {
		if (path == null) {
			return null;
		}
		return new RmaFile(path);
	}
}
