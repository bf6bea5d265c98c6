// Stand-in for the maker's GUI library class hec.gui.AbstractEditorPanel: one tab of a host editor
// dialog. The dialog fills it from a named object, saves it back when it is modified, and names
// its tab.
package hec.gui;

import hec.lang.NamedType;

import java.awt.LayoutManager;

import rma.swing.DefaultJPanel;

public abstract class AbstractEditorPanel extends DefaultJPanel {

	public AbstractEditorPanel() {
		super();
	}

	public AbstractEditorPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * The text on this panel's tab.
	 */
	public abstract String getTabname();

	/**
	 * Shows the object's values in the panel.
	 */
	public abstract void fillPanel(NamedType obj);

	/**
	 * Writes the panel's values to the object; false when they could not be saved.
	 */
	public abstract boolean savePanel(NamedType obj);
}
