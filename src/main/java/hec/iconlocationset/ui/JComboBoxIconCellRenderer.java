/*
 * Draws the entries of the panel's icon combo. A name is shown with its icon, taken from the
 * panel's cache by the name's index in _glyphNames, or from the glyph when it is not cached. The
 * entry "Small Graphic" is shown as text only.
 */
package hec.iconlocationset.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class JComboBoxIconCellRenderer extends JLabel implements ListCellRenderer {
    final IconPropertiesGeneralPanel panel;

    public JComboBoxIconCellRenderer(IconPropertiesGeneralPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // Under the Motif look and feel, the closed combo's display cell (index -1) is left
        // transparent.
        if (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
            if (index == -1) {
                setOpaque(false);
            } else {
                setOpaque(true);
            }
        } else {
            setOpaque(true);
        }

        if (value == null) {
            setText("");
            setIcon(null);
        } else {
            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            String str = value.toString();
            if (value.toString().equals("Small Graphic")) {
                setText(value.toString());
                setIcon(null);
            } else {
                // A name missing from _glyphNames, such as one typed into the modifiable combo,
                // falls back to asking the glyph for its image.
                int i = panel._glyphNames.indexOf(str);
                ImageIcon img = null;
                if (i >= 0 && i < panel._iconCache.length) {
                    img = panel._iconCache[i];
                }
                if (img == null) {
                    img = IconPropertiesGeneralPanel.getGlyph(panel).getIconImage(str, 0);
                }
                setIcon(img);
                setText(str);
            }
        }
        return this;
    }
}
