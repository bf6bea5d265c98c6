/*
 * Table model that stores no rows of its own: it reads and writes the owning panel's text lists
 * and combo list. The row count follows _firstColumnText, plus one trailing blank row when the
 * left column is editable, and that row is added to the lists as soon as it is read. Every edit
 * sets the modified flag. In threshold mode, an edit also copies the value into the neighboring
 * row so that ranges stay adjacent.
 */
package hec.iconlocationset.ui;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public class DataNamesTableModel extends AbstractTableModel 
{
	Vector selectedItems;
	boolean _modified = false;
	final ColorEditorTablePanel panel;
	
	public DataNamesTableModel(ColorEditorTablePanel panel) 
	{
		super();
		this.panel = panel;
	}

	public int getColumnCount() 
	{
		return panel._columnCount;
	}

	/**
	 * Adds a trailing row only when the last entry is not blank: ["A","B"] gives 3 rows, ["A",""]
	 * gives 2, and [] gives 1.
	 */
	public int getRowCount() 
	{  
	
		if (panel._leftColumnEditable)
		{	//there should be one empty row at end
			int rowCount = panel._firstColumnText.size();
			if (rowCount > 0)
			{
				String lastLine = ((String)panel._firstColumnText.get(rowCount -1)).trim();
				if (lastLine.length() > 0)
					rowCount++;
			}
			else
				rowCount++;
			return rowCount;
		}
	
		return panel._firstColumnText.size();
	}

	/**
	 * Takes the class from row 0, so text columns report String and the color column reports
	 * JLabel, which picks the panel's color renderer.
	 */
	public Class getColumnClass(int column)
	 { 
		return getValueAt(0, column).getClass();
	 }
	   
	public boolean modified()
	{
		return _modified;
	}
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		// Reading the extra row inserts a blank entry and a new combo into the panel's lists.
		// After that, getRowCount sees a blank last line and adds no further row.
		if (panel._leftColumnEditable && rowIndex == panel._firstColumnText.size())			
			addRow(rowIndex);
		if (columnIndex == 0)
		{	
			if (rowIndex > panel._firstColumnText.size() - 1)
				return "";
			return panel._firstColumnText.get(rowIndex);
		}
		else if (columnIndex == 1 && panel._columnCount == 3)
		{
			if (rowIndex > panel._secondColumnText.size() - 1)
				return "";
			return panel._secondColumnText.get(rowIndex);
		}
		else
		{
			// A blank row in editable mode shows an empty label instead of a color.
			if (panel._leftColumnEditable && ((String) (panel._firstColumnText.get(rowIndex))).trim().length() == 0)
				return new JLabel();
			return ((JComboBox) panel._colorCombos.get(rowIndex)).getSelectedItem();
		}
	}
	/**
	 * Inserts at the same index in every list to keep them aligned; the new combo starts at its
	 * default selection.
	 */
	public void addRow(int rowIndex)
	{
		panel._firstColumnText.add(rowIndex, "");
		if (panel._columnCount == 3)
			panel._secondColumnText.add(rowIndex, "");
		JComboBox b = new JComboBox(panel._colorLabels);
	    b.setRenderer(new ComboBoxRenderer(panel));
		panel._colorCombos.add(rowIndex, b);
		this.fireTableRowsInserted(rowIndex, rowIndex);
	}
	public void deleteRow(int rowIndex)
	{		
		panel._firstColumnText.remove(rowIndex);
		if (panel._columnCount == 3)
			panel._secondColumnText.remove(rowIndex);
		panel._colorCombos.remove(rowIndex);
		this.fireTableRowsDeleted(rowIndex, rowIndex);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	
		if (columnIndex == 0)
		{
			panel._firstColumnText.set(rowIndex, value);
			// In threshold mode, a row's first column is its lower bound and the previous row's
			// second column is its upper bound, so setting a lower bound also sets the previous
			// row's upper bound. A row-0 value other than "<" calls insertRow, which uses the
			// table's selected row, and then sets row 0 to "<" with the value as its upper bound.
			if (panel._thresholdEditor)
			{
				if (rowIndex > 0)
				{
					panel._secondColumnText.set(rowIndex - 1, value);
					this.fireTableRowsUpdated(rowIndex - 1, rowIndex);
				}
				else if (!value.toString().equals("<"))
				{        // insert a leading "<" row ending at the entered value
					panel.insertRow();
					panel._firstColumnText.set(0, "<");
					panel._secondColumnText.set(0, value);
					this.fireTableRowsUpdated(0, 1);
				}
			}
			else
				this.fireTableRowsUpdated(rowIndex, rowIndex);
		}
		else if (columnIndex == 1 && panel._columnCount == 3)
		{    
			panel._secondColumnText.set(rowIndex, value);
			if (panel._thresholdEditor)
			{
				boolean addedRow = false;
				if (value.toString().equals(">"))
				{
					; // nothing to do
				}
				else
				{
					// Any upper bound other than ">" becomes the next row's lower bound. When the
					// next row is the last or trailing row, a row is inserted after it and ends
					// with ">"; for example, with 3 rows, editing row 1 gives 2 >= 2, so a row is
					// inserted at 2.
					if (rowIndex + 1 >= getRowCount() - 1)
					{	// must insert row so we can add another threshold
						addedRow = true;
						panel._dataNamesTableModel.addRow(rowIndex + 1);
					}
					panel._firstColumnText.set(rowIndex + 1, value);
					if (addedRow)
						panel._secondColumnText.set(rowIndex + 1, ">");  // terminate list
					this.fireTableRowsUpdated(rowIndex, rowIndex + 1);
				}		
			}
			else
				this.fireTableRowsUpdated(rowIndex, rowIndex);
		}
		else
		{
			((JComboBox) panel._colorCombos.get(rowIndex)).setSelectedItem(value);
			this.fireTableRowsUpdated(rowIndex, rowIndex);
		}
		_modified = true;
	} 
	/**
	 * The left column is editable only when it was configured that way; the other columns follow
	 * _editable.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex == 0)
			return panel._leftColumnEditable;
		else
			return panel._editable;
	}
	public String getColumnName(int col)
	{
		if (col == 0)
			return panel._firstColumnHeader;
		if (col == 1 && panel._columnCount == 3)
			return panel._secondColumnHeader;
		return "Color";
	}
}
