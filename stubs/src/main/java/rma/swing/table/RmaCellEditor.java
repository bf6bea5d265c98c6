// Stand-in for the maker's Swing library class rma.swing.table.RmaCellEditor: the host's table
// cell editor on a text field.
package rma.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class RmaCellEditor extends DefaultCellEditor {

	public RmaCellEditor(JTextField textField) {
		super(textField);
		setClickCountToStart(1);
	}
}
