/*
 * List renderer for the color combos: it copies each JLabel item's icon and text onto one reused
 * opaque label, using the list's selection colors or its normal colors.
 */
package hec.iconlocationset.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ComboBoxRenderer extends JLabel 
implements ListCellRenderer {
	
	final ColorEditorTablePanel panel;
	
	public ComboBoxRenderer(ColorEditorTablePanel panel) {
		super();
		this.panel = panel;
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(
								  JList list,
								  Object value,
								  int index,
								  boolean isSelected,
								  boolean cellHasFocus)
	{	
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} 
		else 
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		// Items come from the JLabel array built by rebuildTable, so the cast holds for those
		// combos.
		JLabel comboLabel = (JLabel) value;
		setIcon(comboLabel.getIcon());
		setText(comboLabel.getText());
		return this;
	}
}
