/*
 * Builds a Swing panel whose table pairs each name, and optionally a second text column, with a
 * color picked from a combo box of ColorBase colors. setParameters stores the text lists, calls
 * rebuildTable to recreate the combos, model, table and scroll pane, and then preselects the given
 * colors. getSelections reads the names back with their chosen color names. DataNamesTableModel
 * reads and changes this panel's fields directly, so _firstColumnText, _secondColumnText and
 * _colorCombos must stay aligned row for row. setLeftColumnCentered only takes effect at the next
 * setParameters call, because only rebuildTable reads it.
 */
package hec.iconlocationset.ui;

import hec.heclib.util.ColorBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class ColorEditorTablePanel extends JPanel{

	JScrollPane colorTablePane;
	public DataNamesTableModel _dataNamesTableModel = null;
	public JTable _colorTable = null;
	protected JLabel[] _colorLabels = null;
	/**
	 * Holds one combo box per row, at the same index as _firstColumnText; the color column shows
	 * each row's selected item from this list.
	 */
	protected List _colorCombos = new ArrayList();
	protected boolean _leftColumnEditable = false;
	/**
	 * Set to 2 for name and color, or 3 when there is a second text column; the color column is
	 * always the last one.
	 */
	protected int _columnCount;
	protected List _firstColumnText = null;
	protected List _secondColumnText = null;

	protected boolean _editable = true;
	protected boolean _leftColumnCentered = false;
	protected String _firstColumnHeader;
	protected String _secondColumnHeader = "";
	protected boolean _thresholdEditor = false;
	protected boolean _newTable = true;
	public ColorEditorTablePanel(String firstColumnHeader, boolean leftColumnEditable)
	{
		_firstColumnHeader = firstColumnHeader;
		_leftColumnEditable = leftColumnEditable;
		
		_columnCount = 2;
	}	
	public ColorEditorTablePanel(String firstColumnHeader, String secondColumnHeader, boolean leftColumnEditable)
	{
		_firstColumnHeader = firstColumnHeader;
		_secondColumnHeader = secondColumnHeader;
		_leftColumnEditable = leftColumnEditable;
		_columnCount = 3;
	}
	public boolean isNewTable()
	{
		return _newTable;
	}
	public void setNewTable(boolean newTable)
	{
		_newTable = newTable;
	}
	public void setEditable(boolean tf)
	{
		_editable = tf;
	}
	public void setLeftColumnCentered(boolean tf)
	{
		_leftColumnCentered = tf;
	}
	public void setParameters(List firstColumnText, List colorText)
	{
		// Two-column callers pass an empty second list, which the model never reads while
		// _columnCount is 2.
		setParameters(firstColumnText, new ArrayList(), colorText);
	}
	public void setThresholdEditor( boolean tf)
	{
		_thresholdEditor = tf;
	}
	public void setParameters(List firstColumnText, List secondColumnText, List colorText)
	{
		_firstColumnText = firstColumnText;
		_secondColumnText = secondColumnText;
		rebuildTable();
		// Colors past the number of rows are ignored. A color that ColorBase cannot index returns
		// a negative value, and that row's combo keeps its initial selection.
		for (int i = 0; i < colorText.size(); i++)
		{
			if (i < _colorCombos.size())
			{
				int selectionIndex = ColorBase.getColorIndex((Color) colorText.get(i));
				if (selectionIndex >= 0)
				{
					
					((JComboBox) _colorCombos.get(i)).setSelectedIndex(selectionIndex);
				}
			}
		}
		_dataNamesTableModel.fireTableDataChanged();
	}
	/**
	 * Returns "name,color,name,color" and skips blank names and rows with no selection; for
	 * example, rows "Flow" and "" give "Flow," followed by the first row's color name.
	 */
	public String getSelections()
	{
		StringBuffer selections = new StringBuffer();
		for (int i = 0; i < _firstColumnText.size(); i++)
		{
			String name = ((String) (_firstColumnText.get(i))).trim();
			if (name.length() > 0)
			{
				int ix = ((JComboBox) _colorCombos.get(i)).getSelectedIndex();
				if (ix >= 0)
				{
					String color = ColorBase.getNameFromIndex(ix);
					selections.append(name);
					selections.append(",");
					selections.append(color);
					selections.append(",");
				}
			}
		}
		// Drops the trailing comma, and an empty result stays empty.
		if (selections.length() > 1)
			selections.deleteCharAt(selections.length() - 1);
		return selections.toString();
	}
	/**
	 * Applies the same filtering, but clears the caller's vectors first and then fills them in
	 * parallel, one entry per kept row.
	 */
	public void getSelections(Vector names, Vector colors)
	{
		names.removeAllElements();
		colors.removeAllElements();
		for (int i = 0; i < _firstColumnText.size(); i++)
		{
			String name = ((String) (_firstColumnText.get(i))).trim();
			if (name.length() > 0)
			{
				int ix = ((JComboBox) _colorCombos.get(i)).getSelectedIndex();
				if (ix >= 0)
				{
					String color = ColorBase.getNameFromIndex(ix);
					names.add(name);
					colors.add(color);

				}
			}
		}
	}
	public boolean modified()
	{
		if (_dataNamesTableModel == null)
			return false;
		return _dataNamesTableModel.modified();
	}
	/**
	 * Height is 17 pixels per row plus 18 for the header, with a minimum of 2 rows, or 5 when the
	 * left column is editable; for example, 3 editable rows give 17*5+18=103. Width is 240, or 340
	 * for three columns.
	 */
	public Dimension getTableSize()
	{
		int rcount = _firstColumnText.size();
		if (rcount < 2)
			rcount = 2;
		//if less than 5 (without add row)
		if (rcount < 5 && _leftColumnEditable)
			rcount = 5;
		int tableHeight = 17 * rcount + 18;
		int tableWidth = 240;
		if (_columnCount == 3)
			tableWidth = 340;
		return new Dimension(tableWidth, tableHeight);
	}
	/**
	 * Removes the previous scroll pane, or sets BorderLayout on the first call. It then rebuilds
	 * one JLabel per ColorBase color, one combo per row, a fresh model and a new table. Earlier
	 * combos and their selections are discarded, which is why setParameters restores the colors
	 * after calling this.
	 */
	private void rebuildTable()
	{
		if (colorTablePane != null)
			this.remove(colorTablePane);
		else
			this.setLayout(new java.awt.BorderLayout());
		Color[] colorValues = ColorBase.getColorValues();
		String[] colorLabels = ColorBase.getColorNames();
		_colorLabels = new JLabel[colorLabels.length];
		for (int i = 0; i < colorLabels.length; i++)
		{
			ColorIcon colorIcon = new ColorIcon(this, colorLabels[i], colorValues[i], 40, 10);
			_colorLabels[i] = new JLabel(colorIcon.getText(), colorIcon, SwingConstants.LEFT);		    
		}
		_colorCombos.clear();
		for (int i = 0; i < _firstColumnText.size(); i++)
		{
			JComboBox b = new JComboBox(_colorLabels);
			b.setRenderer(new ComboBoxRenderer(this));
			_colorCombos.add(b);
		}		
		_dataNamesTableModel = new DataNamesTableModel(this);
		_colorTable = new JTable(_dataNamesTableModel);
		colorTablePane = new JScrollPane(_colorTable);
		// Color cells hold JLabel values taken from the combos, so getColumnClass reports JLabel
		// for them and this renderer draws the icon and text.
		_colorTable.setDefaultRenderer(JLabel.class, new ColorTableRenderer(this));
		_colorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_colorTable.setColumnSelectionAllowed(false);
	    _colorTable.setRowSelectionAllowed(false);
	    _colorTable.setCellSelectionEnabled(true);
	    
	    // A single shared combo edits every cell of the color column; when an edit is committed,
	    // setValueAt copies its choice into that row's own combo.
	    JComboBox b = new JComboBox(_colorLabels);
	    b.setRenderer(new ComboBoxRenderer(this));
	    _colorTable.getColumnModel().getColumn(_columnCount-1).setCellEditor(new DefaultCellEditor(b));
	    DefaultTableCellRenderer renderer =
	         (DefaultTableCellRenderer)_colorTable.getTableHeader().getDefaultRenderer();
	     renderer.setHorizontalAlignment(SwingConstants.CENTER);	

	    if (_leftColumnCentered)
	    {
	    	DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
	    	centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );	    	
	    	_colorTable.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
	    	if (_columnCount == 3)
	    		_colorTable.getColumnModel().getColumn(1).setCellRenderer(centerRenderer);
	    }
	    		    
		this.add(colorTablePane, BorderLayout.CENTER);		
	}
	/**
	 * Inserts a blank row before the selected row; nothing happens when no row is selected.
	 */
	public void insertRow()
	{
		int selectedRow = _colorTable.getSelectedRow();
		if (selectedRow >= 0)
			_dataNamesTableModel.addRow(selectedRow);
	}
	public void deleteRow()
	{
		int selectedRow = _colorTable.getSelectedRow();
		if (selectedRow >= 0)
			_dataNamesTableModel.deleteRow(selectedRow);
	}
	/**
	 * Commits an active cell edit so that its value reaches the model before the selections are
	 * read.
	 */
	public void stopEditing()
	{
		if (_colorTable != null)
		{
			TableCellEditor editor = _colorTable.getCellEditor();
			if (editor != null)
				editor.stopCellEditing();
		}
	}
}
