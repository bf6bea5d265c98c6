package hec.iconlocationset.ui;

import hec.gui.NameDialog;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.model.IconLayerItem;
import hec.iconlocationset.model.IconLocationSet;
import hec.map.MapGlyph;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

/**
 * The following dialog is used to add a layer to a Time Series Icon Location
 * Set.
 */
public class AddTsLayerDialog extends NameDialog {
    private RmaJCheckBox _allLayersCheckBox;
    private IconLocationSetAttributeSet _attributeSet;
    private MapGlyph _glyph;
    /**
     * Stays null until OK is pressed, so a cancelled dialog yields no layer item.
     */
    private IconLayerItem item = null;

    /**
     * Add a Time Series Icon Location Set Layer --- based upon Java Parents
     */
    public AddTsLayerDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        buildDialog();
    }

    public AddTsLayerDialog(Frame parent, boolean modal) {
        super(parent, modal);
        buildDialog();
    }

    private void buildDialog() {

        // icon
        Image dialogIcon = RmaImage.loadURLImage(this, "Images/rts32.gif");
        // The icon is optional; if the image cannot be loaded, the dialog keeps its default icon.
        if (dialogIcon != null) setIconImage(dialogIcon);

        // title
        setTitle("New Time Series Icon Layer");

        /*
         * layout accessory items
         */
        JPanel accessoryPanel = new JPanel(new GridBagLayout());

        // add to all layers
        _allLayersCheckBox = new RmaJCheckBox(
                "Add all Time Series Icons' Data Sets to this Layer");
        _allLayersCheckBox.setMnemonic(KeyEvent.VK_A);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.;
        accessoryPanel.add(_allLayersCheckBox, gbc);

        // set accessory panel
        setAccessoryPanel(accessoryPanel);
    }

    /*
     * Use the following method to set the dialog contents prior to displaying
     * to user
     */
    public void fillDialog(IconLocationSetAttributeSet attributeSet,
            MapGlyph glyph) {
        // Must be called before the user can press OK, since the OK handler uses the attribute set
        // with no null check.
        _attributeSet = attributeSet;
        _glyph = glyph;
    }

    /*
     * OK Button: This method is called when OK is hit.
     */
    protected void cmdOk_Action(ActionEvent e) {
        // The base OK handling runs first; the entered name and description are read after it.
        super.cmdOk_Action(e);
        String name = getName();
        String description = getDescription();

        item = new IconLayerItem(name);
        item.description = description;
        item.setVisibleInAllLayers(_allLayersCheckBox.isSelected());

        // When adding a layer.
        // Need to update the layer table.
        _attributeSet.addLayerItem(item);
        // The layer is added before the file is written, so the written file includes the new
        // layer.
        _attributeSet.writeFile();

        // Save the data of the icon location set.
        if (_glyph instanceof IconGlyph) {
            IconLocationSet iconSet = (IconLocationSet) ((IconGlyph) _glyph)
                    .getMap();
            iconSet.saveData();
        }

    }

    /**
     * Get Time Series Icon Layer Item only when user hit OK button
     */
    public IconLayerItem getIconLayerItem() {
        // Returns null unless OK was pressed.
        return item;
    }

}
