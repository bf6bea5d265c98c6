package hec.iconlocationset.action;

import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.IconSetMouseAdapter;
import hec.iconlocationset.model.IconNode;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Move an icon to a different spot on the map. This action passes this on to the map
 * mouse adapter's {@link hec.iconlocationset.map.IconSetMouseAdapter#moveMode}
 * method, to effect this change.
 *
 * @see hec.iconlocationset.map.IconSetMouseAdapter
 */
public class MoveIconAction extends AbstractAction
{
    //The icon node.
    IconNode mIconNode=null;

    //The Mode.
    Mode mMode = null;

    //The map panel.
    MapPanel mMapPanel = null;

    public MoveIconAction(MapPanel mapPanel, Mode mode, IconNode iconNode)
    {
        mIconNode=iconNode;
        mMode = mode;
        mMapPanel = mapPanel;
        putValue(NAME,
                 ResourceBundle
                 .getBundle("hec/iconlocationset/action/Bundle")
                 .getString("MoveNodeAction.label"));
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Returns without doing anything when the map has no icon glyph.
        IconGlyph theGlyph = (IconGlyph)mMapPanel.findGlyphOfClass(IconGlyph.class, false);
        if(theGlyph == null)
            return;
        // The node is selected first, and it stays selected even when move mode is not entered
        // below.
        theGlyph.selectNode(mIconNode, true, true);
        MapMouseAdapter mouseAdapter = mMapPanel.getMapMouseAdapter();
        if(mouseAdapter == null)
            return;
        // Move mode is keyed by node name and only happens with an IconSetMouseAdapter. With any
        // other adapter the node is only selected.
        if(mouseAdapter instanceof IconSetMouseAdapter)
            ((IconSetMouseAdapter)mouseAdapter).moveMode(mIconNode.getName());
    }
}
