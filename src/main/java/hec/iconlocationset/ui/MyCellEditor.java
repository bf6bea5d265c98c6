/*
 * Text-field editor for the pathname column that records the row it edits, so editingStopped can
 * report that row.
 */
package hec.iconlocationset.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

import rma.swing.table.RmaCellEditor;

class MyCellEditor extends RmaCellEditor {
	final IconPropertiesGeneralPanel panel;
	/**
	 * Stays -1 until the first edit starts.
	 */
	public int row = -1;

	MyCellEditor(IconPropertiesGeneralPanel panel, JTextField textField) {
		super(textField);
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
