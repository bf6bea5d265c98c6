/*
 * Base for the Photos and Scripts tabs. It keeps _items, the row objects, and a TableModel that
 * reads and writes them through the subclass's getValue and setValue, and every cell edit marks
 * the tab modified. fillPanel replaces the rows with the subclass's copies and fires a structure
 * change so the column set, which Photos rebuilds, is read again. Row commands commit any pending
 * cell edit, change _items, fire the matching model event, reselect and mark the tab modified. A
 * subclass must build the rows menu and set _rowButton before checkMenuItemsEnabled runs.
 */
package hec.iconlocationset.ui;

import hec.gui.AbstractEditorPanel;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;

/**
 * A tab of the icon node properties dialog that edits a table of copies of the node's items (the
 * Photos and Scripts tabs); nothing reaches the node until savePanel.
 */
abstract class IconPropertiesTablePanel<T> extends AbstractEditorPanel implements IconPropertiesPanel {

	/**
	 * Column names; a subclass may replace the array in copyItems, and the structure event in
	 * fillPanel takes it up.
	 */
	String[] _columns;
	/**
	 * Set by fillPanel; null until then.
	 */
	IconNode _node;
	IconGlyph _glyph;
	/**
	 * The list index is the table row, since the table is not sorted here.
	 */
	final List<T> _items = new ArrayList<T>();
	final TableModel _tableModel = new TableModel();
	final RmaJTable _table = new RmaJTable(this);
	/** Delete, move up, move down and the tab's own items, enabled by the selection. */
	final List<JMenuItem> _rowItems = new ArrayList<JMenuItem>();
	final JPanel _buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * Its buttons are chosen by the subclass's codes and relabeled there.
	 */
	final ButtonCmdPanel _buttonPanel;
	/** The command button enabled by the selection. */
	JButton _rowButton;

	IconPropertiesTablePanel(String title, String[] columns, int cmdButtons) {
		super(new BorderLayout());
		_columns = columns;
		_table.setModel(_tableModel);
		// Several rows can be selected for deleteRows; the other commands act on the first
		// selected row.
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setPreferredScrollableViewportSize(new Dimension(500, 140));
		_table.setFillsViewportHeight(true);
		JScrollPane pane = new JScrollPane(_table);
		pane.setBorder(new TitledBorder(new EtchedBorder(), title));
		add(pane, BorderLayout.CENTER);
		_buttonPanel = new ButtonCmdPanel(cmdButtons);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_buttons, BorderLayout.WEST);
		south.add(_buttonPanel, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
	}

	void addButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		_buttons.add(button);
	}

	static JMenuItem item(String text, char mnemonic, ActionListener listener) {
		JMenuItem item = new JMenuItem(text, mnemonic);
		item.addActionListener(listener);
		return item;
	}

	/**
	 * The table's popup menu with the row items; the tab adds its own.
	 */
	JPopupMenu rowsMenu(ActionListener add, ActionListener insert, ActionListener delete, ActionListener up,
			ActionListener down) {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(item("Add Row", 'a', add));
		popupMenu.add(item("Insert Row", 'i', insert));
		// Delete, up and down take indices 0 to 2, the order checkMenuItemsEnabled relies on.
		_rowItems.add(item("Delete Rows", 'd', delete));
		_rowItems.add(item("Move Row Up", 'u', up));
		_rowItems.add(item("Move Row Down", 'o', down));
		for (JMenuItem item : _rowItems) {
			popupMenu.add(item);
		}
		// RmaJTable shows this menu; a subclass adds its own items to the returned menu.
		_table.setPopupMenu(popupMenu);
		return popupMenu;
	}

	/** Copies of the node's items. */
	abstract List<T> copyItems(IconNode node);

	abstract T newItem();

	abstract Object getValue(T item, int column);

	abstract void setValue(T item, int column, Object value);

	Class<?> getColumnClass(int column) {
		return Object.class;
	}

	@Override
	public void fillPanel(NamedType node) {
		// Anything but an IconNode leaves the tab and its rows as they were.
		if (!(node instanceof IconNode)) {
			return;
		}
		_node = (IconNode)node;
		_items.clear();
		_items.addAll(copyItems(_node));
		// Structure, not data, because the number of columns may have changed.
		_tableModel.fireTableStructureChanged();
		checkMenuItemsEnabled();
		// Filling is not an edit.
		setModified(false);
	}

	@Override
	public void setGlyph(IconGlyph glyph) {
		_glyph = glyph;
	}

	@Override
	public void panelSelected() {
	}

	protected void checkMenuItemsEnabled() {
		int row = _table.getSelectedRow();
		for (JMenuItem item : _rowItems) {
			item.setEnabled(row >= 0);
		}
		// The first row cannot move up, and the last cannot move down: with 3 items and row 2
		// selected, Move Row Down is disabled. With no selection every item is already off.
		if (row == 0)
			_rowItems.get(1).setEnabled(false);
		if (row >= _items.size() - 1)
			_rowItems.get(2).setEnabled(false);
		// _rowButton must be set before the first call.
		_rowButton.setEnabled(row >= 0);
	}

	T getSelectedItem() {
		int row = _table.getSelectedRow();
		// JTable gives the first selected row when several are selected.
		return row < 0 ? null : _items.get(row);
	}

	protected void addRow() {
		_table.commitEdit(true);
		// Commits the pending edit first, so it lands on the row it was made in.
		insertAt(_items.size());
	}

	/**
	 * At the selected row, else at the end.
	 */
	protected void insertRow() {
		_table.commitEdit(true);
		int row = _table.getSelectedRow();
		// The new row takes the selected row's place and pushes it down.
		insertAt(row >= 0 ? row : _items.size());
	}

	private void insertAt(int row) {
		_items.add(row, newItem());
		_tableModel.fireTableRowsInserted(row, row);
		// Selecting the new row makes it the target of the next command, as scriptFileSelected
		// relies on.
		_table.setRowSelectionInterval(row, row);
		setModified(true);
	}

	protected void deleteRows() {
		_table.commitEdit(true);
		int[] rows = _table.getSelectedRows();
		if (rows.length == 0)
			return;
		// Removes from the highest index down so the lower indices still point at their items; for
		// rows {1, 3}, item 3 goes first.
		for (int i = rows.length - 1; i >= 0; i--) {
			_items.remove(rows[i]);
		}
		_tableModel.fireTableDataChanged();
		// Selects the row that moved into the first deleted slot, or the last row: 4 items less
		// {1, 3} leaves 2, and next = min(1, 1) = 1. Deleting every row gives -1 and no selection.
		int next = Math.min(rows[0], _items.size() - 1);
		if (next >= 0)
			_table.setRowSelectionInterval(next, next);
		setModified(true);
		checkMenuItemsEnabled();
	}

	protected void moveRowUp() {
		moveRow(-1);
	}

	protected void moveRowDown() {
		moveRow(1);
	}

	private void moveRow(int step) {
		_table.commitEdit(true);
		int row = _table.getSelectedRow();
		int to = row + step;
		if (row >= 0 && to >= 0 && to < _items.size()) {
			// Remove then insert at the target swaps two neighbours, since the step is 1.
			_items.add(to, _items.remove(row));
			_tableModel.fireTableDataChanged();
			_table.setRowSelectionInterval(to, to);
			setModified(true);
		}
		// Runs even when nothing moved, so the move items reflect the new position.
		checkMenuItemsEnabled();
	}

	class TableModel extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return _items.size();
		}

		@Override
		public int getColumnCount() {
			return _columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return _columns[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return IconPropertiesTablePanel.this.getColumnClass(column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Every cell is editable; the subclass's setValue handles each column.
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			return getValue(_items.get(row), column);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			setValue(_items.get(row), column, value);
			// Redraws the row, since setValue may have changed more than one cell.
			fireTableRowsUpdated(row, row);
			setModified(true);
		}
	}
}
