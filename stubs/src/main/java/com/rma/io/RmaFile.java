// Stand-in for the maker's file class com.rma.io.RmaFile: a java.io.File that opens readers.
package com.rma.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RmaFile extends File
{
	public RmaFile(String path)
	{
		super(path);
	}

	public RmaFile(File file)
	{
		super(file.getPath());
	}

	public RmaFile(String parent, String child)
	{
		super(parent, child);
	}

	/** A reader of the file, or null when it cannot be opened. */
	public BufferedReader getBufferedReader()
	{
		try {
			return new BufferedReader(new FileReader(this));
		}
		catch (IOException e) {
			Logger.getLogger(RmaFile.class.getName()).log(Level.WARNING, "Cannot read " + getPath(), e);
			return null;
		}
	}
}
