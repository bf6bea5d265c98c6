/*
 * Toggles the panel's per-layer check boxes from clicks in the layer list and marks the panel
 * modified each time. When a selection change has finished adjusting, the checkbox of the selected
 * row flips. A mouse release flips it again, but only when the pointer lies in the checkbox strip
 * at the left of the cell, and the list is then repainted. Both paths index the panel's checkbox
 * list with the list's selected index, so the two lists must stay in the same order.
 */
package hec.iconlocationset.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CheckBoxListListener extends MouseAdapter
implements ListSelectionListener
{

	public CheckBoxListListener(IconPropertiesDataSetPanel iconpropertiesdatasetpanel)
	{
		panel = iconpropertiesdatasetpanel;
		// Uses the look-and-feel checkbox icon width when one is defined; otherwise the default of
		// 20 stays.
		Icon icon = UIManager.getIcon("CheckBox.icon");
		if(icon != null)
			checkBoxWidth = icon.getIconWidth();
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
		JList jlist = (JList)mouseevent.getSource();
		if(jlist.isSelectionEmpty())
			return;
		int i = jlist.getSelectedIndex();
		if(isOverCheckBox(mouseevent.getPoint()))
		{
			JCheckBox jcheckbox = (JCheckBox)IconPropertiesDataSetPanel.getLayerCheckBoxes(panel).get(i);
			jcheckbox.setSelected(!jcheckbox.isSelected());
			panel.setModified(true);
			jlist.repaint();
		}
	}

	public boolean isOverCheckBox(Point point)
	{
		if(point == null)
			return false;
		// A -1 index, which the list reports when it holds no rows, means the point is not over a
		// checkbox.
		int i = IconPropertiesDataSetPanel.getLayerList(panel).locationToIndex(point);
		if(i >= 0)
		{
			Rectangle rectangle = IconPropertiesDataSetPanel.getLayerList(panel).getCellBounds(i, i);
			// The hit zone runs from the cell's left edge to 5 pixels past the checkbox width; for
			// example, a cell at x=0 with width 20 accepts x from 0 to 25.
			return point.x >= rectangle.x && point.x <= 5 + (rectangle.x + checkBoxWidth);
		} else
		{
			return false;
		}
	}

	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		// Intermediate events are skipped, so one selection gesture toggles only once on this
		// path.
		if(listselectionevent.getValueIsAdjusting())
			return;
		JList jlist = (JList)listselectionevent.getSource();
		if(jlist.isSelectionEmpty())
			return;
		int i = jlist.getSelectedIndex();
		JCheckBox jcheckbox = (JCheckBox)IconPropertiesDataSetPanel.getLayerCheckBoxes(panel).get(i);
		jcheckbox.setSelected(!jcheckbox.isSelected());
		panel.setModified(true);
	}

	private int checkBoxWidth = 20;
	final IconPropertiesDataSetPanel panel;
}
