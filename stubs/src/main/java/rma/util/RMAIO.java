// Stand-in for the maker's utility class rma.util.RMAIO: number parsing, path tokens, the
// properties folder and warning messages.
package rma.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class RMAIO
{
	/** Path tokens the host has set, e.g. "WORKSPACE". */
	static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	static final Pattern TOKEN = Pattern.compile("\\$\\{([^}]+)\\}|\\$([A-Za-z_][A-Za-z0-9_]*)");

	/** Integer.MIN_VALUE when the text is not a whole number. */
	public static int parseInt(String text)
	{
		return parseInt(text, Integer.MIN_VALUE);
	}

	/** The default when the text is null or not a whole number. */
	public static int parseInt(String text, int defaultValue)
	{
		if (text == null)
			return defaultValue;
		try {
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Sets (or with a null value removes) a path token for parsePathName. */
	public static void setPathToken(String name, String value)
	{
		if (value == null)
			TOKENS.remove(name);
		else
			TOKENS.put(name, value);
	}

	/**
	 * Replaces "${name}" and "$name" by the token set with setPathToken, else by the system
	 * property or the environment variable of that name. Unknown tokens stay as written.
	 */
	public static String parsePathName(String path)
	{
		if (path == null || path.indexOf('$') < 0)
			return path;
		Matcher m = TOKEN.matcher(path);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			String value = TOKENS.get(name);
			if (value == null)
				value = System.getProperty(name);
			if (value == null)
				value = System.getenv(name);
			m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(out);
		return out.toString();
	}

	/**
	 * The file of that name in the user's properties folder: the "PROPERTIES" path token, else the
	 * system property "rma.properties.dir", else the user's home folder.
	 */
	public static String getPropertyFilePath(String filename)
	{
		String dir = TOKENS.get("PROPERTIES");
		if (dir == null)
			dir = System.getProperty("rma.properties.dir", System.getProperty("user.home"));
		return new File(dir, filename).getPath();
	}

	public static void postWarning(Component parent, String message)
	{
		postWarning(parent, message, "Warning");
	}

	/** A warning dialog, or a log entry when there is no screen. */
	public static void postWarning(Component parent, String message, String title)
	{
		Logger.getLogger(RMAIO.class.getName()).warning(title + ": " + message);
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}
}
