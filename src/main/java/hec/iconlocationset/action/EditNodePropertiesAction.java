/*
 * Opens a properties dialog for one icon node, passing it the map panel, the icon glyph found on
 * that panel and the mode given at construction; the action's label comes from the package
 * resource bundle.
 */
package hec.iconlocationset.action;

import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.ui.IconNodePropertiesDialog;
import hec.map.MapPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import rma.swing.RmaJFrame;

public class EditNodePropertiesAction extends AbstractAction
{
    public EditNodePropertiesAction(MapPanel mapPanel, Mode mode, IconNode iconNode)
    {
        mIconNode=iconNode;
        mMode = mode;
        mMapPanel = mapPanel;
        putValue(NAME,
                ResourceBundle
                .getBundle("hec/iconlocationset/action/Bundle")
                .getString("EditNodePropertiesAction.label"));
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // With no node there is nothing to edit, so no dialog opens.
        if (mIconNode==null)
            return;
        IconGlyph iconGlyph = null;
        if(mMapPanel != null)
            iconGlyph = (IconGlyph)mMapPanel.findGlyphOfClass(IconGlyph.class, enabled);
        // The top window is cast to Frame to serve as the dialog's owner.
        Frame daddy = (Frame) RmaJFrame.getTopWindow();
        IconNodePropertiesDialog iconNodePropertiesDialog =
            new IconNodePropertiesDialog(daddy, mMapPanel, false, mIconNode, iconGlyph, mMode);
        iconNodePropertiesDialog.pack();
        iconNodePropertiesDialog.setVisible(true);
    }

    //The icon node.
    IconNode mIconNode=null;

    //The Mode.
    Mode mMode = null;

    //The map panel.
    MapPanel mMapPanel = null;
}
