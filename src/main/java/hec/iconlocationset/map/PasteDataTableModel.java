/*
 * Table model for pasting one list of names onto another: column 0 "From" shows read-only source
 * names and column 1 "To" shows editable target names, both read by row index from the two lists
 * held by reference; edits write back into the target list.
 */
package hec.iconlocationset.map;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PasteDataTableModel extends AbstractTableModel {
	List _fromLocationNames = null;
	List _toLocationNames = null;

	public PasteDataTableModel(List fromLocationNames, List toLocationNames){
		_fromLocationNames = fromLocationNames;
		_toLocationNames = toLocationNames;
	}

	public int getColumnCount() {
		return 2;
	}
	
	public int getRowCount() {
		return _toLocationNames.size();
	}

	/**
	 * The class comes from the row-0 value, so both lists need at least one element.
	 */
	public Class getColumnClass(int columnIndex) {
		return getValueAt(0, columnIndex).getClass();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0){
			return _fromLocationNames.get(rowIndex);
		}else{
			return _toLocationNames.get(rowIndex);
		}
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == 1){
			_toLocationNames.set(rowIndex,value);
		}
	}

	public boolean isCellEditable(int row, int column){ 
		if (column == 0){
			return false;
		}else{
			return true;
		}
	}

	public String getColumnName(int column){
    if (column == 0){
      return "From";
    }else{
    	return "To";
    }
  }
}
