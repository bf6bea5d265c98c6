// Stand-in for the maker's Swing library class rma.swing.list.RmaListModel: a list and combo box
// model, kept sorted by the items' text when asked to.
package rma.swing.list;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

public class RmaListModel extends DefaultComboBoxModel {

	private final boolean _sorted;

	public RmaListModel(boolean sorted) {
		super();
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, Object[] items) {
		this(sorted);
		for (Object item : items) {
			addElement(item);
		}
	}

	public RmaListModel(boolean sorted, Collection items) {
		this(sorted);
		for (Object item : items) {
			addElement(item);
		}
	}

	public boolean contains(Object item) {
		return getIndexOf(item) >= 0;
	}

	@Override
	public void addElement(Object item) {
		if (!_sorted) {
			super.addElement(item);
			return;
		}
		String text = String.valueOf(item);
		int i = 0;
		while (i < getSize() && String.valueOf(getElementAt(i)).compareToIgnoreCase(text) <= 0) {
			i++;
		}
		insertElementAt(item, i);
		if (getSelectedItem() == null) {
			setSelectedItem(item);
		}
	}
}
