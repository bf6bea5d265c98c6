/*
 * Renders a table cell whose value is a JLabel by copying that label's icon and text onto one
 * reused opaque label, using the table's selection colors or its normal colors.
 */
package hec.iconlocationset.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ColorTableRenderer extends JLabel  implements TableCellRenderer {
	
	final ColorEditorTablePanel panel;
	
	public ColorTableRenderer(ColorEditorTablePanel panel) {
		super();
		this.panel = panel;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{	
        if (isSelected) 
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } 
        else 
        {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
		// Values must be JLabel, or the cast throws ClassCastException; the panel registers this
		// renderer only for the JLabel column class.
		JLabel l = (JLabel) value;
		setIcon(l.getIcon());
		setText(l.getText());
		return this;
	}

}
