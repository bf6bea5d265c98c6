/*
 * Lets the layer-selection window manage an icon-location-set map layer: it ties the layer to a
 * model drawing attribute set and offers popup menus, an options dialog and an add-layer dialog.
 * On construction it takes the first Mode found through the service lookup and attaches to the
 * "IconLocationSetAttributeSet" model set, then keeps listening to the lookup. `_modelDas` is
 * shared state: `attachModeAttributes` replaces it and moves this object's change and add/remove
 * listeners onto the new set, the attribute callbacks push it into the tree node, and `cleanUp`
 * detaches from it. Menu actions reach `addTSLayer`, `openOptionDialog` or a
 * `ScaleActionListener`, depending on the item chosen.
 */
package hec.iconlocationset.map;

import hec.event.AttributeAddRemoveListener;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.ui.AddTsLayerDialog;
import hec.iconlocationset.ui.TimeSeriesIconLayersDialog;
import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSetFactory;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.util.lookup.Lookup;

/**
 * The IconLocationSetLayerSelection is the class associated with the selection object in the Layer Select Window.
 */
public class IconLocationSetLayerSelection extends ManagerGlyphSelection implements AttributeAddRemoveListener {

    // register IconLocationSetAttributeSet with the model drawing attribute set factory
    static {
        // Maps the key "IconLocationSetAttributeSet" to this attribute set's class name, once per
        // class load, before any instance asks the factory for that key.
        ModelDrawingAttributeSetFactory.addMapping("IconLocationSetAttributeSet", IconLocationSetAttributeSet.class.getName());
    }

    /**
     * Created on the first `openOptionDialog` call and reused afterwards; `closeOptionDialog` only
     * hides it.
     */
    TimeSeriesIconLayersDialog _dialog;

    // mode lookup result
    Lookup.Result<Mode> lookupResult;

    public IconLocationSetLayerSelection(JLayerSelectionParent layers, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
        super(layers, parentFrame, mapPanel, glyph, "IconLocationSetAttributeSet");
        // The layer takes the name of the glyph's map.
        setName(glyph.getMap().getName());
        
        //Listen for Mode changes...
        lookupResult = com.rma.util.services.LookupProvider.getDefault().getLookup().lookupResult(Mode.class);
        Collection allInstances = lookupResult.allInstances();
        if (!allInstances.isEmpty()) {
            // When several Mode instances are registered, only the first in lookup order is used
            // here.
            Mode[] instances = (Mode[]) allInstances.toArray(new Mode[0]);
            attachModeAttributes(instances[0]);
        }
        // The listener is registered even when no Mode existed yet, so a Mode that shows up later
        // can still reach this selection.
        lookupResult.addLookupListener(new ModeChangeListener(this));
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // With no mode attribute set there is nothing to detach from, so only the superclass
        // cleanup runs.
        if (ModeDrawingAttributeSet.getModeAttributeSet("IconLocationSetAttributeSet") == null) {
            return;
        }
        if (_modelDas != null) {
            _modelDas.removeAttributeChangeListener(this);
            _modelDas.removeAttributeAddRemoveListener(this);
        }
    }

    private final void attachModeAttributes(Mode mode) {
        // Looked up by the same key that the static block registers.
        ModeDrawingAttributeSet das = ModeDrawingAttributeSet.getModeAttributeSet("IconLocationSetAttributeSet");
        if (das == null) {
            System.out.println("TSLocationGlyphSelection: Failed to find the module drawing attribute set");
            // Without the mode set the layer cannot be toggled, and `_modelDas` is left as it was.
            _layerShown.setEnabled(false);
            return;
        }

        // Detaching from the previous model set first keeps an old set from notifying this object
        // after a mode change.
        if (_modelDas != null) {
            _modelDas.removeAttributeChangeListener(this);
            _modelDas.removeAttributeAddRemoveListener(this);
        }
        _modelDas = das.getModelAttributeSet("IconLocationSetAttributeSet");
        _modelDas.addAttributeChangedListener(this);
        _modelDas.addAttributeAddRemoveListener(this);

    }

    static void applyMode(IconLocationSetLayerSelection selection, Mode mode) {
        selection.attachModeAttributes(mode);
    }

    @Override
    public void attributeAdded(String name, Object value) {
        // Any attribute added to or removed from the model set rebinds the tree node, so the layer
        // tree shows the current attributes.
        _treeNode.setAttributeSet(_modelDas);
    }

    @Override
    public void attributeRemoved(String name, Object value) {
        _treeNode.setAttributeSet(_modelDas);
    }

    public boolean hasOptionDialog() {
        return true;
    }

    public void showOptionDialog() {
        openOptionDialog(null);
    }

    static MapGlyph getSelectedGlyph(IconLocationSetLayerSelection selection) {
        return selection._glyph;
    }

    public void attributeMouseClicked(MouseEvent e, ModelDrawingAttributeSet das, String key) {
        // A double left-click is ignored here; only a right-click does anything.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2) {
            return;
        }
        if (SwingUtilities.isRightMouseButton(e)) {
            JPopupMenu popEm = new JPopupMenu();
            JMenuItem item = new JMenuItem("Properties");
            // Each menu item passes a different command string ("PROPERTIES", "MAX", "MIN",
            // "REMOVE") together with the clicked attribute key to its own `ScaleActionListener`.
            item.addActionListener(new ScaleActionListener(this, "PROPERTIES", key));
            popEm.add(item);
            popEm.addSeparator();

            item = new JMenuItem("Set Scale for Zoom-in");
            item.addActionListener(new ScaleActionListener(this, "MAX", key));
            popEm.add(item);

            item = new JMenuItem("Set Scale for Zoom-out");
            item.addActionListener(new ScaleActionListener(this, "MIN", key));
            popEm.add(item);

            item = new JMenuItem("Remove Scale Factors");
            item.addActionListener(new ScaleActionListener(this, "REMOVE", key));
            popEm.add(item);

            // The menu opens at the click position on the component that fired the event.
            popEm.show((Component) e.getSource(), e.getX(), e.getY());
        }

    }

    private void openOptionDialog(String layerToShow) {
        if (_dialog == null) {
            _dialog = new TimeSeriesIconLayersDialog(_parentFrame, true);
        }
        // The form is refilled on every open, so a reused dialog shows current data rather than
        // what it showed last time.
        _dialog.fillForm();

        if (layerToShow != null) {
            // A null key leaves the selection to the dialog; otherwise the named layer is selected
            // before the dialog is shown.
            _dialog.selectLayer(layerToShow);
        }

        _dialog.setVisible(true);

        // After `setVisible` returns, the tree node is rebound to the glyph's attribute set so
        // that edits made in the dialog appear.
        _treeNode.setAttributeSet(_glyph.getAttributeSet());
    }

    public void closeOptionDialog() {
        if (_dialog != null) {
            _dialog.setVisible(false);
        }
    }

    @Override
    protected void addOptionsPopupMenu() {
        super.addOptionsPopupMenu();
        JMenuItem item;
        _popupMenu.addSeparator();

        item = new JMenuItem("Add Icon Layer");
        // This object handles the item; `actionPerformed` recognises it only by this exact label,
        // so the two strings must stay identical.
        item.addActionListener(this);
        _popupMenu.add(item);
    }

    public void addTSLayer(Window parentWindow) {
        if (parentWindow == null) {
            // fall back to the window that contains this component
            parentWindow = SwingUtilities.windowForComponent(this);
        }
        AddTsLayerDialog dlg = null;
        // A Dialog parent gets the Dialog constructor; any other window is cast to Frame.
        if (parentWindow instanceof Dialog) {
            dlg = new AddTsLayerDialog((Dialog) parentWindow, true);
        } else {
            dlg = new AddTsLayerDialog((Frame) parentWindow, true);
        }
        // Requires `_modelDas` to be an `IconLocationSetAttributeSet`; another model set type
        // makes this cast throw ClassCastException.
        dlg.fillDialog((IconLocationSetAttributeSet) _modelDas, _glyph);
        dlg.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JMenuItem) {
            JMenuItem item = (JMenuItem) e.getSource();
            if (item.getText().equals("Add Icon Layer")) {
                // A null window makes `addTSLayer` use the window that holds this component.
                addTSLayer(null);
                return;
            }
        }
        // Any other source, including menu items with other labels, goes to the superclass
        // handler.
        super.actionPerformed(e);
    }

    static MapPanel getPanel(IconLocationSetLayerSelection selection) {
        return selection._mapPanel;
    }

    static MapPanel getMapPanel(IconLocationSetLayerSelection selection) {
        return selection._mapPanel;
    }

    static MapGlyph getGlyph(IconLocationSetLayerSelection selection) {
        return selection._glyph;
    }

    static MapGlyph getSelectionGlyph(IconLocationSetLayerSelection selection) {
        return selection._glyph;
    }

    static void openOptionDialogFor(IconLocationSetLayerSelection selection, String key) {
        selection.openOptionDialog(key);
    }
}
