// Stand-in for the maker's Swing library class rma.swing.RmaJFrame: the host's JFrame, which also
// tells the host's top window.
package rma.swing;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame {

	/**
	 * The first visible JFrame (the host's main window); else null.
	 */
	public static Window getTopWindow() {
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof JFrame && frame.isVisible()) {
				return frame;
			}
		}
		return null;
	}
}
