// Stand-in for the maker's Swing library class rma.swing.RmaJDialog: the host's JDialog; closing
// the window hides it. Enter can press the OK button and Escape close the window.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class RmaJDialog extends JDialog {

	public RmaJDialog(Frame parent) {
		this(parent, false);
	}

	public RmaJDialog(Dialog parent) {
		this(parent, false);
	}

	public RmaJDialog(Frame parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}

	public RmaJDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}

	/**
	 * When on, Enter presses the default button, or else the shown "OK" button.
	 */
	public void registerEnterKey(boolean on) {
		if (!on) {
			return;
		}
		bindKey(KeyEvent.VK_ENTER, "rmaEnter", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton button = getRootPane().getDefaultButton();
				if (button == null) {
					button = findButton(getContentPane(), "OK");
				}
				if (button != null && button.isEnabled()) {
					button.doClick();
				}
			}
		});
	}

	/**
	 * When on, Escape closes the window as its close box does.
	 */
	public void registerEscapeKey(boolean on) {
		if (!on) {
			return;
		}
		bindKey(KeyEvent.VK_ESCAPE, "rmaEscape", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispatchEvent(new WindowEvent(RmaJDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	private void bindKey(int key, String name, AbstractAction action) {
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
		getRootPane().getActionMap().put(name, action);
	}

	private static JButton findButton(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JButton && c.isShowing() && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			if (c instanceof Container) {
				JButton found = findButton((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
