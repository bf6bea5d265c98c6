// Stand-in for the maker's I/O library class hec.io.HecFile: a file on a path with buffered text
// readers and writers.
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HecFile extends File {

	public HecFile(String path) {
		super(path);
	}

	/**
	 * Returns null when the file does not exist or cannot be opened.
	 */
	public BufferedReader getBufferedReader() {
		if (!isFile()) {
			return null;
		}
		try {
			return Files.newBufferedReader(toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Creates the missing parent folders and truncates the file. Returns null when it cannot be
	 * written.
	 */
	public BufferedWriter getBufferedWriter() {
		try {
			File parent = getAbsoluteFile().getParentFile();
			if (parent != null) {
				Files.createDirectories(parent.toPath());
			}
			return Files.newBufferedWriter(toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
