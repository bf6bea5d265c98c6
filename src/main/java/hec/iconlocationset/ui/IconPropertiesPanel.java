/*
 * Contract for each dialog tab: the dialog gives it the glyph, fills it from the node, and saves
 * it back on OK or Apply, where false halts the save.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.map.IconGlyph;
import hec.lang.NamedType;

/**
 * One tab of the IconNodePropertiesDialog.
 */
public interface IconPropertiesPanel
{
	void setGlyph(IconGlyph glyph);

	/**
	 * Called when the tab becomes the selected one.
	 */
	void panelSelected();

	void fillPanel(NamedType node);

	boolean savePanel(NamedType node);

	String getTabname();
}
