// Stand-in for the maker's Swing library class rma.swing.ButtonCmdPanel: a row of command buttons
// chosen by a bit mask (OK 8, Cancel 4, Apply 2). A pressed button tells every listener with an
// ActionEvent whose id is the button's code.
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel {

	public static final int OK_BUTTON = 8;
	public static final int CANCEL_BUTTON = 4;
	public static final int APPLY_BUTTON = 2;

	private static final int[] CODES = { OK_BUTTON, CANCEL_BUTTON, APPLY_BUTTON };
	private static final String[] LABELS = { "OK", "Cancel", "Apply" };

	private final Map<String, JButton> _buttons = new LinkedHashMap<>();
	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();

	public ButtonCmdPanel(int buttons) {
		super(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < CODES.length; i++) {
			if ((buttons & CODES[i]) == 0) {
				continue;
			}
			final int code = CODES[i];
			final String label = LABELS[i];
			JButton button = new JButton(label);
			button.addActionListener(e -> fireCommand(new ActionEvent(this, code, label)));
			_buttons.put(label, button);
			add(button);
		}
	}

	/**
	 * The button first labelled so ("OK", "Cancel", "Apply"), also after it was relabelled; null
	 * when the panel has no such button.
	 */
	public JButton getButton(String label) {
		return _buttons.get(label);
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener) {
		if (listener != null && !_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	/**
	 * Nothing to do: this panel never disables its Apply button.
	 */
	public void setApplyAlwaysOn(boolean on) {
	}

	private void fireCommand(ActionEvent e) {
		for (ButtonCmdPanelListener listener : new ArrayList<>(_listeners)) {
			listener.buttonCmdActionPerformed(e);
		}
	}
}
