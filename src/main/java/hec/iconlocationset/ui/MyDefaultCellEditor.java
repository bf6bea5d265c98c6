/*
 * Combo-box editor for the source column that records the row it edits, so editingStopped can
 * report that row.
 */
package hec.iconlocationset.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class MyDefaultCellEditor extends DefaultCellEditor {
	final IconPropertiesGeneralPanel panel;
	/**
	 * Stays -1 until the first edit starts.
	 */
	public int row = -1;

	MyDefaultCellEditor(IconPropertiesGeneralPanel panel, JComboBox comboBox) {
		super(comboBox);
		this.panel = panel;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		this.row = row;
		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}
}
