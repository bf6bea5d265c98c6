// Stand-in for the maker's Swing library class rma.swing.RmaJTable: a JTable with a popup menu,
// commit of the running edit, listeners of every cell editor, and listeners of data changes. An
// edit that stops marks the owner's editor panel modified.
package rma.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;

public class RmaJTable extends JTable {

	private final Component _owner;
	private final List<CellEditorListener> _editorListeners = new ArrayList<>();
	private final List<TableChangeListener> _changeListeners = new ArrayList<>();
	private JPopupMenu _popupMenu;

	public RmaJTable(Component owner) {
		super();
		_owner = owner;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		_popupMenu = popupMenu;
	}

	private void showPopup(MouseEvent e) {
		if (_popupMenu == null || !e.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		if (row >= 0 && !isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		_popupMenu.show(this, e.getX(), e.getY());
	}

	/**
	 * Ends the edit in progress: keeps the typed value when commit is true, drops it otherwise.
	 */
	public void commitEdit(boolean commit) {
		if (!isEditing()) {
			return;
		}
		if (!commit || !getCellEditor().stopCellEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * The listener hears every cell editor of this table stop or cancel; the event's source is
	 * the editor.
	 */
	public void addCellEditorListener(CellEditorListener listener) {
		if (listener != null && !_editorListeners.contains(listener)) {
			_editorListeners.add(listener);
		}
	}

	public void addTableChangeListener(TableChangeListener listener) {
		if (listener != null && !_changeListeners.contains(listener)) {
			_changeListeners.add(listener);
		}
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		if (_owner instanceof DefaultJPanel) {
			((DefaultJPanel) _owner).setModified(true);
		}
		for (CellEditorListener listener : new ArrayList<>(_editorListeners)) {
			listener.editingStopped(e);
		}
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		super.editingCanceled(e);
		for (CellEditorListener listener : new ArrayList<>(_editorListeners)) {
			listener.editingCanceled(e);
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (_changeListeners == null) {
			return;
		}
		TableUpdateEvent event = new TableUpdateEvent(this);
		for (TableChangeListener listener : new ArrayList<>(_changeListeners)) {
			listener.tableDataChanged(event);
		}
	}
}
