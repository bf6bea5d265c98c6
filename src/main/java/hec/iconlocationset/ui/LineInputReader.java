/*
 * Wraps an input stream for byte-at-a-time line reading and for plain pass-through reads. readLine
 * builds a line from each byte cast to a char, skipping carriage returns and ending at a line
 * feed. At end of stream it returns null and drops any partial line.
 */
package hec.iconlocationset.ui;

import java.io.InputStream;

public class LineInputReader
{

	public String readLine()
	throws Exception
	{
		StringBuilder stringbuilder = new StringBuilder();
   
		do
		{
			int i = 0;
			if((i = input.read()) == -1)
				return null;
			
			// carriage returns are skipped, a line feed ends the line
			if(i == 13)
				continue;
			if(i == 10)
				return stringbuilder.toString();
			
			// The byte is cast directly, so values 0 to 255 map to the same char codes.
			stringbuilder.append((char)i);
		} while(true);
	}

	public int read()
	throws Exception
	{
		return input.read();
	}

	public int read(byte abyte0[])
	throws Exception
	{
		return input.read(abyte0);
	}

	public InputStream getInputStream()
	{
		return input;
	}

	final PhotoViewer viewer;
	InputStream input;
	
	public LineInputReader(PhotoViewer photoviewer,InputStream inputstream)
	{
		viewer = photoviewer;
		input = inputstream;
	}
}
