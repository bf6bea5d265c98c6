/*
 * Turns map-panel mouse events into selection, popup, creation and dragging of icon nodes, with
 * the node work done by a managing `IconGlyph`. Most handlers look that glyph up again by the
 * class name a subclass supplies, and do nothing if it is absent. `moveMode` switches on `moving`
 * when it selects a node by name. A later press inside that node's icon records the drag point and
 * offset, drags redraw the node and write its new world position, and the release repaints every
 * map panel and marks the set modified. A popup opened on press sets `popupShown`, and that makes
 * the following drag and release do nothing.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.a.MapPanelProvider;
import hec.iconlocationset.model.IconNode;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the mouse listener for all mouse events in the map panel.
 * Most of the work is performed via the IconGlyph stored in _sysglyph.
 */
public abstract class IconMouseAdapter extends MapMouseAdapter {
    /**
     * Reset by `findSysglyph`; null whenever no glyph of the manager class is on the map.
     */
    protected IconGlyph _sysglyph;
    LocalPt eventPoint = new LocalPt();
    /**
     * Offset between the press point and the icon's projected point, applied to every drag
     * position so the icon keeps its place under the cursor.
     */
    LocalPt dragOffset = new LocalPt(0,0);
    LocalPt dragPoint = null;
    /**
     * Holds the WorldPt returned by the selected node's `getLocation`, which `lp2wp` overwrites
     * while dragging.
     */
    WorldPt dragWorldPoint=null;
    LocalRect iconBounds = new LocalRect();
    WorldRect worldBounds = new WorldRect();

    /**
     * Only `moveMode` sets this true, and only when the named node is found; a press that misses
     * the icon, or a popup press, sets it back to false.
     */
    boolean moving=false;
    IconNode selectedNode=null;

    boolean popupShown = false;

    public IconMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
    }

    public void init() {
        findSysglyph();
    }

    public void abort() {
        findSysglyph();
        if (_sysglyph != null) {
            _sysglyph.clearSelection();
        }
        selectedNode = null;
    }

    /**
     * Subclasses return the class name used to find the managing glyph on the map panel.
     */
    protected abstract String getManagerClassname();

    boolean findSysglyph() {

        /*
         * Looks up the managing glyph; false means no such glyph is on the map.
         */
        _sysglyph = null;
        _sysglyph = (IconGlyph) _mapPanel.findGlyphOfClass(getManagerClassname());
        if (_sysglyph == null) {
            return false;
        }
        return true;
    }

    public void mouseClicked(MouseEvent e) {
        //handled by mouseReleased

    }

    public void mousePressed(MouseEvent e) {
        popupShown = false;
        if (findSysglyph() == false) {
            return;
        }
        // Either the platform popup trigger or a third-button press opens the node menu.
        if (e.isPopupTrigger() || pressedButton3(e)){
            eventPoint.init(e.getX(), e.getY());

            List<IconNode> icons = new ArrayList<IconNode>();
            // A shift-press only adds the node under the cursor to the selection; `icons` stays
            // empty, so no popup is shown and `popupShown` stays false.
            if (e.isShiftDown()){
                _sysglyph.selectNode(eventPoint,e.isShiftDown(),false);
            } else {
                icons = _sysglyph.findNodes(eventPoint);
                if (icons != null){
                    for (int i = 0; i < icons.size(); i++) {
                        // Nodes already selected keep the current selection; each found node that
                        // is not selected clears the selection and is then selected on its own.
                        if (!_sysglyph.getSelectedObjects().contains(icons.get(i))) {
                            _sysglyph.clearSelection();
                            _sysglyph.selectNode(icons.get(i), false, false);
                        }
                    }
                }
            }
            if (!icons.isEmpty()){
                // Waits for the repaint after the selection change to finish before showing the
                // popup over it.
                _mapPanel.waitforPaintComplete();
            }

            moving = false;

                if (!icons.isEmpty()) {
                    if (icons.get(0) != null) {
                        // The first found node becomes `selectedNode`, and the popup gets the
                        // whole list of nodes under the cursor.
                        selectedNode = icons.get(0);
                        LocalPt clickpt = new LocalPt(e.getX(),e.getY());
                        popupShown = true;
                        _sysglyph.nodesPopupMenu(clickpt, icons);
                    }
                }
        } else if (moving && selectedNode != null){
            eventPoint.init(e.getX(), e.getY());
            {

                LocalPt pressPoint = new LocalPt(e.getX(),e.getY());
                LocalPt iconPt = new LocalPt();
                WorldPt worldPt = selectedNode.getLocation();
                _mapPanel.scale(_sysglyph).wp2lp(worldPt, iconPt);
                int iconSize[] = _sysglyph.getIconWidthAndHeight(selectedNode.getIconName(),_sysglyph.getIconOverrideSize());
                int width = iconSize[0];
                int height = iconSize[1];
                // Builds an icon-sized box centred on the press point: a 20x16 icon pressed at
                // (100,100) gives (90,92)-(110,108), so a node projected to (105,95) counts as
                // grabbed.
                iconBounds.init(pressPoint.x-(width/2), pressPoint.y-(height/2),
                                pressPoint.x+(width/2), pressPoint.y+(height/2));
                if (iconBounds.contains(iconPt)) {
                    dragPoint = iconPt;
                    dragWorldPoint = worldPt;
                    dragOffset = iconPt.offset(pressPoint);
                } else {
                    // The press missed the moving node, so the node under the cursor is selected
                    // instead and move mode ends.
                    selectedNode = _sysglyph.selectNode(eventPoint,false,false);
                    moving = false;
                    dragOffset = new LocalPt(0, 0);
                }
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (moving){
            _mapPanel.paintMap();
        }
    }

    public void mouseDragged(MouseEvent e) {
        // Set by a popup press, so the drag that follows the menu is ignored.
        if (popupShown){
            return;
        }
        // `dragPoint` is only set by a press that grabbed the icon while moving, so drags before
        // such a press do nothing.
        if ((dragPoint != null) && (selectedNode != null) && moving){
            // delete old version
            drawNode(selectedNode, true);

            // calculate new version
            LocalPt pt = new LocalPt(e.getX(), e.getY());
            // The cursor plus the stored offset gives the icon's new screen point.
            dragPoint.init(dragOffset.offset(pt));

            // draw new version
            findSysglyph();
            // Writes the new world position into `dragWorldPoint` before the node is drawn again.
            _mapPanel.scale(_sysglyph).lp2wp(dragPoint, dragWorldPoint);
            drawNode(selectedNode, true);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (popupShown){

            return;
        }
        if (e.isControlDown()){
            if (findSysglyph() == false) {
                return;
            }
            // Ctrl-release creates a node at the cursor only when the glyph reports it is
            // write-locked.
            if (!_sysglyph.isWriteLocked()){
                return;
            }
            eventPoint.init(e.getX(),e.getY());
            selectedNode = _sysglyph.createNode(eventPoint);
        } else if (e.getClickCount() == 2) {
            if (findSysglyph() == false) {
                return;
            }
            eventPoint.init(e.getX(), e.getY());
            // A double-click runs the glyph's default action on the node under the cursor, if
            // there is one.
            IconNode clickedNode = _sysglyph.selectNode(eventPoint, false, false);
            if (clickedNode != null) {
                _sysglyph.defaultMouseAction(clickedNode);
            }
        }else if (!moving) {
            if (findSysglyph() == false) {
                return;
            }
            eventPoint.init(e.getX(), e.getY());
            boolean appending = false;
            // With shift held the node at the cursor is added to the selection instead of
            // replacing it.
            if (e.isShiftDown()){
                appending = true;
            }
            selectedNode = _sysglyph.selectNode(eventPoint,appending,false);
            moving = false;

        }
        // `moving` is still true here after a drag, so the move is finished by repainting every
        // panel that `MapPanelProvider` supplies.
        if (moving){
            MapPanelProvider mpp = com.rma.util.services.LookupProvider.getDefault().getLookup().lookup(MapPanelProvider.class);
            // If no provider is registered, the method returns before the set is marked modified.
            if (mpp == null) return; 
            
            for (MapPanel panel : mpp.getMapPanels()) {
                panel.paintMap();
            }
            
            if (_sysglyph.getIconLocationSet() != null){
                    _sysglyph.getIconLocationSet().setModified(true);
            }
        }
    }

    public void moveMode(String name){
        if (findSysglyph() == false) {
            return;
        }
        if (!_sysglyph.isWriteLocked()){
            return;
        }
        IconNode node = null;

        // Selects the node by name rather than by position; `moving` then shows whether such a
        // node exists.
        node = _sysglyph.selectNode(name,false,true);
        if (node != null){
            moving = true;
        } else {
            moving = false;
        }
        selectedNode = node;
    }

    void drawNode(IconNode node, boolean bFlush){
        if ((_sysglyph == null) || (node == null)) return;
        // Draws straight onto the canvas with a fresh Graphics, which is disposed after one node
        // is drawn.
        Graphics g = _mapCanvas.getGraphics();
        _sysglyph.drawSelectedNode(g, _mapPanel.scale(_sysglyph),node, bFlush, moving);
        g.dispose();
    }
}
