/*
 * Renders each list entry, which is itself a JCheckBox, by copying that box's checked state and
 * text onto this single shared checkbox and giving it the list's colors.
 */
package hec.iconlocationset.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The checkbox renderer for the layers list box
 */
public class CheckBoxRenderer extends JCheckBox implements ListCellRenderer
{
	final TSNodeDataSetProperties	properties;
	
	public CheckBoxRenderer(TSNodeDataSetProperties p)
	{
		super();
		
		properties = p;
		this.setOpaque(true);
	}
	
	/**
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The list's values must be JCheckBox objects; any other value type fails this cast with a
		// ClassCastException.
		JCheckBox box = (JCheckBox)value;
		
		if(box.isSelected())
		{
			setSelected(true);
		}
		else
		{
			setSelected(false);
		}
		
		setBackground(list.getBackground());
		setForeground(list.getForeground());
		
		setText(box.getText());
		
		// The same instance is returned for every row, so each call must reset every property it
		// shows.
		return this;
	}
}
