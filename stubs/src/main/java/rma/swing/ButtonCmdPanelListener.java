// Stand-in for the maker's Swing library interface rma.swing.ButtonCmdPanelListener: told when a
// button of a ButtonCmdPanel is pressed; the event's id is the button's code.
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener {

	void buttonCmdActionPerformed(ActionEvent e);
}
