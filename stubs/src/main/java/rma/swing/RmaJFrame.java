// Stand-in for the maker's Swing library class rma.swing.RmaJFrame: the host's JFrame, which also
// tells the host's top window.
package rma.swing;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame {

	private static RmaJFrame _lastActivated;

	public RmaJFrame() {
		this("");
	}

	public RmaJFrame(String title) {
		super(title);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				_lastActivated = RmaJFrame.this;
			}
		});
	}

	/**
	 * The host frame last activated that is still open; else the first visible JFrame; else null.
	 */
	public static Window getTopWindow() {
		RmaJFrame last = _lastActivated;
		if (last != null && last.isDisplayable()) {
			return last;
		}
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof JFrame && frame.isVisible()) {
				return frame;
			}
		}
		return null;
	}
}
