/*
 * A Swing editor tab for one IconNode on a map. For each of the node's datasets it lets the user
 * pick an icon type per module, choose which layers the dataset shows in, and set an optional
 * min/max thumbnail scale. fillPanel copies the node's set datasets into a working list of clones,
 * and one of them is active and shown in the data set combo. The controls are reloaded from the
 * active dataset whenever it changes. applyDataSetSettings writes the controls back into it before
 * a switch, before a layer list rebuild and on save. setGlyph has to run before fillPanel, and the
 * dataSet* and moveRow* methods keep the working list and the combo in the same order.
 */
package hec.iconlocationset.ui;

import com.rma.util.lookup.LookupService;

import hec.gui.AbstractEditorPanel;
import hec.heclib.util.HecDouble;
import hec.iconlocationset.a.IconModuleNamesProvider;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.model.IconLayerItem;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.list.RmaListModel;

/**
 * Edit the properties for a time series icon in a map.
 */
public class IconPropertiesDataSetPanel extends AbstractEditorPanel implements IconPropertiesPanel {

    /**
     * Supplies icon images and the attribute set of layers. fillPanel, setIcon, addLayerAction and
     * removeLayerAction dereference it, so setGlyph must run before them.
     */
    protected IconGlyph _glyph = null;
    /**
     * Parent of every sub-dialog opened here; loadDataSetNames also reads its table's selected
     * row.
     */
    protected IconNodePropertiesDialog _parent;
    private String _iconName; // icon name
    /**
     * An element of _dataSetNameList, not of the node's own list, so edits land on a clone until
     * savePanel; null when there is no set dataset.
     */
    private TsDataSetName _activeDataSetName;	// currently attached dataset
    /**
     * The node's own list as returned by getDataNameList; savePanel overwrites its set entries in
     * place and passes a copy to the node.
     */
    private List _origDataSetNameList; // TsDataSetName list
    /**
     * Holds clones of only the set entries, in order, and stays index-aligned with _dataNameCombo
     * so a combo index picks the matching element.
     */
    private List<TsDataSetName> _dataSetNameList;	// edited list of TsDataSetNames
    /**
     * Rebuilt by reloadLayerList; these JCheckBox objects are also the layer list's model
     * elements, so their selected state is the on/off state applyDataSetSettings reads.
     */
    private List _layerCheckBoxes;  // JCheckBox list showing if a layer is active or not
    private List _availableLayers;  // String list of layer names
    /**
     * Re-read from the provider in buildLayersPanel and reloadLayerList; loops index it with the
     * same ii as _iconComboBoxes, so both must keep one length and order.
     */
    private List _moduleNames; // String list of module names.
    private RmaJCheckBox _thumbnailMinCheck;
    private RmaJDecimalField _thumbnailMinValue;
    private RmaJCheckBox _thumbnailMaxCheck;
    private RmaJDecimalField _thumbnailMaxValue;
    private RmaJComboBox _dataNameCombo;
    private JPanel _middlePanel;
    /**
     * One combo per module name; a combo's selected index, not its text, is what gets stored as a
     * dataset's icon type.
     */
    private RmaJComboBox[] _iconComboBoxes;
    private JButton thresholdColorsButton;  // summary and cumulative threshold colors
    private IconNode _node;			// selected node
    private JLabel _iconSymbolLabel;
    private JList _layerList;
    private JPanel _layersPanel;
    private JButton _addLayerButton;
    /**
     * Created on first use, then reused.
     */
    private TimeSeriesIconLayersDialog _propDialog;
    private JButton _removeLayerButton;
    /**
     * Reached by CheckBoxRenderer through getLogger; only FINE-level messages are written.
     */
    private static final Logger LOGGER = Logger.getLogger(TSNodeDataSetProperties.class.getName());

    /**
     * Constructor.
     *
     * @param parent Reference to the owning dialog
     */
    public IconPropertiesDataSetPanel(IconNodePropertiesDialog parent) {
        super(new GridBagLayout());
        _parent = parent;
        buildControls();
        // Runs after buildControls because every listener attaches to a component built there; no
        // node is loaded yet, so fillPanel has to follow.
        addListeners();
    }

    /**
     * Build controls.
     */
    protected void buildControls() {
        // The name panel takes row 0 of this panel, the layers and icon types row 1.
        buildNamePanel();
        buildLayersPanel();
    }

    /**
     * Build name panel.
     */
    protected void buildNamePanel() {
        // default icon and new icon
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        c.weightx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(namePanel, c);

        Color gray = new Color(230, 230, 230);

        // icon symbol
        JLabel lblName = new JLabel("Symbol: ");
        lblName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 5, 0, 0);
        namePanel.add(lblName, c);
        // Read-only display of the symbol, given a text-field border and gray fill; setIcon and
        // fillPanel set its text and image.
        _iconSymbolLabel = new JLabel("", javax.swing.SwingConstants.LEFT);
        _iconSymbolLabel.setBorder(UIManager.getBorder("TextField.border"));
        _iconSymbolLabel.setBackground(gray);
        _iconSymbolLabel.setOpaque(true);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 0);
        namePanel.add(_iconSymbolLabel, c);

        // data set name line
        JLabel lblData = new JLabel("Data Set: ");
        lblData.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 0, 0);
        namePanel.add(lblData, c);

        // Lists the working datasets; loadDataSetNames and the row-change methods replace its
        // model.
        _dataNameCombo = new RmaJComboBox();
        _dataNameCombo.setEditable(false);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 2.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 16, 0, 0);
        namePanel.add(_dataNameCombo, c);
    }

    /**
     * Build layers panel.
     */
    protected void buildLayersPanel() {
        _middlePanel = new JPanel();
        _middlePanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        add(_middlePanel, c);

        _layersPanel = new JPanel(new BorderLayout());
        EtchedBorder etchedBorder = new EtchedBorder();
        TitledBorder titledBorder = new TitledBorder(etchedBorder, "Layers");
        _layersPanel.setBorder(titledBorder);

        _layerList = new JList();
        _layerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // First of two mouse listeners on this list; addListeners adds LayerListPopupListener as
        // the second.
        _layerList.addMouseListener(new CheckBoxListListener(this));
        // Model elements are JCheckBox objects, painted by this renderer.
        _layerList.setCellRenderer(new CheckBoxRenderer());

        JScrollPane listScrollPane = new JScrollPane(_layerList);
        _layersPanel.add(listScrollPane, BorderLayout.CENTER);
        _layersPanel.setMinimumSize(new Dimension(70, 240));

        JPanel layerActionPanel = new JPanel(new GridBagLayout());
        _layersPanel.add(layerActionPanel, BorderLayout.SOUTH);

        _addLayerButton = new JButton();
        _addLayerButton.setText("Add");
        c = new GridBagConstraints();
        // With REMAINDER width each button takes its own row, so Add sits above Remove.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 0);
        layerActionPanel.add(_addLayerButton, c);

        _removeLayerButton = new JButton();
        _removeLayerButton.setText("Remove");
        c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 0);
        layerActionPanel.add(_removeLayerButton, c);

        // layers panel into _middlePanel
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(10, 15, 0, 10);
        c.weightx = 1.0;
        c.weightx = 1.0;
        // Spans four rows so the layer list runs beside the icon panel, gap panel, threshold
        // button and thumbnail panel, which sit in rows 0 to 3 of column 1.
        c.gridheight = 4;
        c.fill = GridBagConstraints.BOTH;
        _middlePanel.add(_layersPanel, c);

        JPanel iconImagePanel = new JPanel();
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(25, 5, 20, 10);
        ((GridBagLayout) _middlePanel.getLayout()).setConstraints(iconImagePanel, c);
        _middlePanel.add(iconImagePanel);

        // get the icon module names from the provider, if one is registered
        IconModuleNamesProvider moduleNamesProvider = LookupService.getDefault().getLookup().lookup(IconModuleNamesProvider.class);//get provider for callback calling (may not exist)
        // Without a provider a new empty list is used, so the fallback below can add to it.
        _moduleNames = (moduleNamesProvider != null) ? moduleNamesProvider.getIconModuleNames(true) : new ArrayList(0);
        if (_moduleNames.isEmpty()) {
            LOGGER.log(Level.FINE, "Need to implement IconModuleNamesProvider in lookup.");
        }
        
        // Make icon module panel layout
        int nModuleNames = _moduleNames.size();
        // With no module names a single generic "Icon Type" row is shown, so at least one combo
        // always exists.
        if (nModuleNames == 0) {
            nModuleNames = 1;
            _moduleNames.add("Icon Type");
        }
        _iconComboBoxes = new RmaJComboBox[nModuleNames];
        // One module gets a plain label/combo row; several get an extra header row, e.g. 3 modules
        // give a 4-row by 2-column grid.
        if (nModuleNames == 1) {	// single selection
            iconImagePanel.setLayout(new GridLayout(1, 2, 0, 10));
        } else {			// more than one, add headers 
            iconImagePanel.setLayout(new GridLayout(nModuleNames + 1, 2, 0, 10));
            JLabel moduleLabel = new JLabel("Module");
            moduleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
            iconImagePanel.add(moduleLabel);
            JLabel iconTypeLabel = new JLabel("Icon Type", javax.swing.SwingConstants.CENTER);
            iconTypeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
            iconImagePanel.add(iconTypeLabel);
        }

        // layout panel
        for (int ii = 0; ii < nModuleNames; ii++) {
            String moduleName = (String) _moduleNames.get(ii);
            JLabel nameLabel = new JLabel(moduleName);
            iconImagePanel.add(nameLabel);

            // Without a provider the combos start with no items.
            List iconTypeNames = Collections.EMPTY_LIST;
            if (moduleNamesProvider != null)
                iconTypeNames = moduleNamesProvider.getIconTypeNames(moduleName);	// get list of names for this module
            _iconComboBoxes[ii] = new RmaJComboBox(iconTypeNames.toArray());
            _iconComboBoxes[ii].setModifiable(true);
            
            // the setup module's icon type can't be changed here
            if (moduleName.equals("Setup"))
                _iconComboBoxes[ii].setEnabled(false);
            _iconComboBoxes[ii].setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            iconImagePanel.add(_iconComboBoxes[ii]);
        }
        // No dataset is active yet, so this only requests "None" on every combo.
        updateIconComboBoxes();

        // icon image combo panel
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 1;
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 1.0;
        // An empty panel with weight 1 in row 1 takes the spare height, pushing the threshold
        // button and thumbnail panel toward the bottom.
        JPanel gapPanel = new JPanel();
        _middlePanel.add(gapPanel, gridConstraints);

        thresholdColorsButton = new JButton();
        thresholdColorsButton.setText("Threshold Colors...");
        thresholdColorsButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        thresholdColorsButton.setForeground(new java.awt.Color(0));
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 2;
        gridConstraints.weightx = 0;
        gridConstraints.weighty = 0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridConstraints.insets = new Insets(0, 0, 10, 15);
        _middlePanel.add(thresholdColorsButton, gridConstraints);

        // thumbnail scale
        _thumbnailMinCheck = new RmaJCheckBox("Min");

        _thumbnailMinValue = new RmaJDecimalField();
        JPanel thumbnailMinPanel = new JPanel(new GridBagLayout());
        GridBagConstraints thumbnailMinConstraints = new GridBagConstraints();
        thumbnailMinConstraints.gridx = 0;
        thumbnailMinConstraints.gridy = 0;
        thumbnailMinConstraints.weightx = 0;
        thumbnailMinConstraints.fill = GridBagConstraints.NONE;
        thumbnailMinPanel.add(_thumbnailMinCheck, thumbnailMinConstraints);
        thumbnailMinConstraints = new GridBagConstraints();
        thumbnailMinConstraints.gridx = 1;
        thumbnailMinConstraints.gridy = 0;
        thumbnailMinConstraints.weightx = 1.0;
        thumbnailMinConstraints.gridwidth = GridBagConstraints.REMAINDER;
        thumbnailMinConstraints.fill = GridBagConstraints.HORIZONTAL;
        thumbnailMinPanel.add(_thumbnailMinValue, thumbnailMinConstraints);

        _thumbnailMaxCheck = new RmaJCheckBox("Max");
        _thumbnailMaxValue = new RmaJDecimalField();
        JPanel thumbnailMaxPanel = new JPanel(new GridBagLayout());
        GridBagConstraints thumbnailMaxConstraints = new GridBagConstraints();
        thumbnailMaxConstraints.gridx = 0;
        thumbnailMaxConstraints.gridy = 0;
        thumbnailMaxConstraints.weightx = 0;		// don't resize the check box
        thumbnailMaxConstraints.fill = GridBagConstraints.NONE;
        thumbnailMaxPanel.add(_thumbnailMaxCheck, thumbnailMaxConstraints);
        thumbnailMaxConstraints = new GridBagConstraints();
        thumbnailMaxConstraints.gridx = 1;
        thumbnailMaxConstraints.gridy = 0;
        thumbnailMaxConstraints.weightx = 1.0;
        thumbnailMaxConstraints.gridwidth = GridBagConstraints.REMAINDER;
        thumbnailMaxConstraints.fill = GridBagConstraints.HORIZONTAL;
        thumbnailMaxPanel.add(_thumbnailMaxValue, thumbnailMaxConstraints);

        // The Min and Max halves share the row equally, with a 20-pixel gap.
        JPanel thumbnailFieldsPanel = new JPanel(new GridLayout(1, 2, 20, 0));
        thumbnailFieldsPanel.add(thumbnailMinPanel);
        thumbnailFieldsPanel.add(thumbnailMaxPanel);
        JPanel thumbnailPanel = new JPanel(new GridBagLayout());
        thumbnailPanel.setBorder(BorderFactory.createTitledBorder("Thumbnail Scale"));

        gridConstraints = new GridBagConstraints();
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 0.01;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        thumbnailPanel.add(thumbnailFieldsPanel, gridConstraints);

        // Row 3 of column 1, under the threshold button.
        gridConstraints = new GridBagConstraints();
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 0.01;
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 3;
        gridConstraints.insets = new Insets(0, 0, 0, 10);
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.anchor = GridBagConstraints.SOUTHEAST;
        _middlePanel.add(thumbnailPanel, gridConstraints);
    }

    /**
     * Update the combo boxes based on the current dataset.
     */
    protected void updateIconComboBoxes() {
        // For each module, select the stored icon type index when the active dataset lists that
        // module, otherwise "None". E.g. modules [M1, M2] with the active dataset holding modules
        // [M2] and iconTypes [3] put combo 1 at index 3 and combo 0 on "None".
        for (int ii = 0; ii < _moduleNames.size(); ii++) {
            String name = (String) _moduleNames.get(ii);
            if (_activeDataSetName != null) {
                int index = _activeDataSetName.modules.indexOf(name);
                if (index > -1) {
                    Integer iconType = (Integer) _activeDataSetName.iconTypes.get(index);
                    // The stored number is used as a position in the combo, so it relies on the
                    // provider listing type names in the same order as when they were saved.
                    _iconComboBoxes[ii].setSelectedIndex(iconType.intValue());
                } else {
                    _iconComboBoxes[ii].setSelectedItem("None");
                }
            } else {
                _iconComboBoxes[ii].setSelectedItem("None");
            }
        }
    }

    /**
     * Update the thumbnail scale for the active dataset.
     */
    protected void updateThumbnailScale() {
        // With no active dataset both values stay as constructed and go through the same isDefined
        // tests below.
        HecDouble min = new HecDouble();
        HecDouble max = new HecDouble();
        if (_activeDataSetName != null) {
            _activeDataSetName.getThumbnailMinMax(min, max);
        }

        // A defined bound is shown, enabled and checked; an undefined one is blanked, disabled and
        // unchecked, matching the "undef" that applyDataSetSettings writes.
        if (min.isDefined()) {
            _thumbnailMinValue.setText(min.string());
            _thumbnailMinValue.setEnabled(true);
            _thumbnailMinCheck.setSelected(true);
        } else {
            _thumbnailMinValue.setText("");
            _thumbnailMinValue.setEnabled(false);
            _thumbnailMinCheck.setSelected(false);
        }

        if (max.isDefined()) {
            _thumbnailMaxValue.setText(max.string());
            _thumbnailMaxValue.setEnabled(true);
            _thumbnailMaxCheck.setSelected(true);
        } else {
            _thumbnailMaxValue.setText("");
            _thumbnailMaxValue.setEnabled(false);
            _thumbnailMaxCheck.setSelected(false);
        }
    }

    /**
     * Add listeners to events.
     */
    protected void addListeners() {
        _addLayerButton.addActionListener(new AddLayerListener(this));
        _removeLayerButton.addActionListener(new RemoveLayerListener(this));
        thresholdColorsButton.addActionListener(new ThresholdColorsListener(this));
        _thumbnailMinCheck.addActionListener(new ThumbnailMinCheckListener(this));
        _thumbnailMaxCheck.addActionListener(new ThumbnailMaxCheckListener(this));
        _dataNameCombo.addItemListener(new DataSetChangeListener(this));
        // Second mouse listener on the layer list, for the Properties popup.
        _layerList.addMouseListener(new LayerListPopupListener(this));
    }

    protected void layerListPopupMenuAction(Point pt) {
        // JList gives -1 only for an empty list; a click below the last row maps to the nearest
        // row, so the popup still opens for it.
        int selectedIndex = _layerList.locationToIndex(pt);
        if (selectedIndex == -1) {
            return;
        }
        JPopupMenu propPopup = new JPopupMenu();
        JMenuItem propertiesItem = new JMenuItem("Properties");
        // The row index is captured when the menu is built and handed to layerItemPropertiesAction
        // when the item is chosen.
        propertiesItem.addActionListener(new LayerPropertiesActionListener(this, selectedIndex));
        propPopup.add(propertiesItem);
        propPopup.show(_layerList, pt.x, pt.y);
    }

    /**
     * Pop up the layer properties dialog, selecting the layer at the given index.
     *
     * @param index layer to show properties for
     */
    protected void layerItemPropertiesAction(int index) {
        // One dialog is kept for the panel's lifetime; fillForm refreshes it on every opening.
        if (_propDialog == null) {
            _propDialog = new TimeSeriesIconLayersDialog(_parent, true);
        }
        _propDialog.fillForm();
        Object obj = _layerList.getModel().getElementAt(index);
        // Model elements are the layer check boxes, whose text is the layer name.
        if (obj instanceof JCheckBox) {
            String layerName = ((JCheckBox) obj).getText();
            _propDialog.selectLayer(layerName);	// select initial layer
        }
        _propDialog.setVisible(true);
    }

    /**
     * Change the active dataset in the Dialog.
     */
    protected void changeDataSets() {
        // The new index is read first, then the controls, still showing the old dataset, are
        // written into the old active one. Applying after the switch would copy the old settings
        // onto the new dataset.
        int selectedIndex = _dataNameCombo.getSelectedIndex();	// index in dialog
        applyDataSetSettings();
        // Index -1 (nothing selected) clears the active dataset; an index past the list's end
        // leaves the old one active.
        if (_dataSetNameList.size() > selectedIndex) {	// just in case!
            _activeDataSetName = selectedIndex >= 0 ? _dataSetNameList.get(selectedIndex) : null;
        }

        // Refill all three control groups from the new active dataset, then re-lay out and
        // repaint.
        updateLayerCheckBoxes();
        updateIconComboBoxes();
        updateThumbnailScale();

        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * Apply dataset settings to active dataset.
     *
     * @return true
     */
    private boolean applyDataSetSettings() {
        // No active dataset means nothing to write; the result is true in every case.
        if (_activeDataSetName == null) {
            return true;
        }
        // modules and icon types
        _activeDataSetName.modules.removeAllElements();
        _activeDataSetName.iconTypes.removeAllElements();

        for (int ii = 0; ii < _moduleNames.size(); ii++) {
            Object name = _moduleNames.get(ii);	// assume the names are strings
            String iconName = (String) _iconComboBoxes[ii].getSelectedItem();
            // A "None" choice is kept only for a module no dataset in the working list already
            // names; the active one was just cleared, so only the others count. E.g. "None" for
            // module M while another dataset lists M drops M here; if none lists M, M is stored
            // with the "None" index.
            if (iconName.equals("None")) {	// check to see if this is already added
                boolean foundName = false;
                Iterator iter = _dataSetNameList.iterator();
                while (iter.hasNext()) {
                    Iterator modIter = ((TsDataSetName) iter.next()).modules.iterator();
                    while (modIter.hasNext()) {
                        Object checkName = modIter.next();
                        if (checkName.equals(name)) {
                            foundName = true;
                            break;
                        }
                    }
                    if (foundName) {
                        break;
                    }
                }
                if (foundName == false) { // unique name, add it
                    Integer iconType = new Integer(_iconComboBoxes[ii].getSelectedIndex());
                    _activeDataSetName.modules.add(_moduleNames.get(ii));
                    _activeDataSetName.iconTypes.add(iconType);
                }
            } else {
                // Any other choice stores the module with its combo's selected index.
                Integer iconType = new Integer(_iconComboBoxes[ii].getSelectedIndex());
                _activeDataSetName.modules.add(_moduleNames.get(ii));
                _activeDataSetName.iconTypes.add(iconType);
            }
        }

        // layers on/off
        _activeDataSetName.layers.removeAllElements();
        for (int ii = 0; ii < _layerCheckBoxes.size(); ii++) {
            JCheckBox checkBox = (JCheckBox) _layerCheckBoxes.get(ii);
            if (checkBox.isSelected()) {
                _activeDataSetName.addLayer(checkBox.getText());
            }
        }

        // thumbnail scale
        StringBuilder scale = new StringBuilder();
        if (_thumbnailMinCheck.isSelected() && _thumbnailMinValue.getText().length() > 0) {
            scale.append(_thumbnailMinValue.getText());
        } else {
            scale.append("undef");
        }
        scale.append(",");
        if (_thumbnailMaxCheck.isSelected() && _thumbnailMaxValue.getText().length() > 0) {
            scale.append(_thumbnailMaxValue.getText());
        } else {
            scale.append("undef");
        }
        _activeDataSetName.setThumbnailScale(scale.toString());

        // replace this in the list of edited datasets names (by dataset index)
        for (int ii = 0; ii < _dataSetNameList.size(); ii++) {
            if (_dataSetNameList.get(ii).equals(_activeDataSetName)) {
                _dataSetNameList.set(ii, _activeDataSetName);
            }
        }
        return true;
    }

    /**
     * Update layer checkboxes for active dataset. Called when the active
     * dataset is changed.
     */
    protected void updateLayerCheckBoxes() {
        // update layers on/off for this dataset
        for (int ii = 0; ii < _layerCheckBoxes.size(); ii++) {
            // Every box is cleared first, so layers the new dataset lacks end up unchecked.
            JCheckBox checkBox = (JCheckBox) _layerCheckBoxes.get(ii);
            checkBox.setSelected(false);
        }
        if (_activeDataSetName != null
                && _activeDataSetName.layers != null) {
            for (int ii = 0; ii < _activeDataSetName.layers.size(); ii++) {
                String name = (String) _activeDataSetName.layers.elementAt(ii);
                for (int jj = 0; jj < _layerCheckBoxes.size(); jj++) {
                    JCheckBox checkBox = (JCheckBox) _layerCheckBoxes.get(jj);
                    // Names match regardless of case here, while reloadLayerList preselects with
                    // an exact contains test; a stored name with no box is ignored.
                    if (name.equalsIgnoreCase(checkBox.getText())) {
                        checkBox.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Enable the max value field when its check box is selected.
     */
    protected void thumbnailMaxCheckAction() {
        // Only the enabled state changes; the text stays, and applyDataSetSettings ignores it
        // while the box is unchecked.
        _thumbnailMaxValue.setEnabled(_thumbnailMaxCheck.isSelected());
    }

    /**
     * Enable the min value field when its check box is selected.
     */
    protected void thumbnailMinCheckAction() {
        // Same as thumbnailMaxCheckAction, for the min field.
        _thumbnailMinValue.setEnabled(_thumbnailMinCheck.isSelected());
    }

    /**
     * Show threshold color panel.
     */
    protected void thresholdColorsAction() {
        // Cumulative colors depend on the first combo whose selected item contains "Threshold".
        // Text starting with it gives position 0 and leaves cumulative off; any text before it
        // turns cumulative on. String.valueOf turns a null selection into "null", which never
        // matches.
        boolean allowCumulative = false;
        for (int ii = 0; ii < _iconComboBoxes.length; ii++) {
            int pos = String.valueOf(_iconComboBoxes[ii].getSelectedItem()).indexOf("Threshold");
            if (pos > -1) {
                if (pos > 0) {
                    allowCumulative = true;
                }
                break;
            }
        }
        // The check comes after the scan; the editor then works on the active dataset object
        // itself, not a copy made here.
        if (_activeDataSetName == null) {
            JOptionPane.showMessageDialog(this, "No Data Set selected!");
            return;
        }
        ThresholdColorBarEditor thresholdColorBarEditor = new ThresholdColorBarEditor(
                _parent,
                allowCumulative,
                _iconName,
                _activeDataSetName);
        thresholdColorBarEditor.setLocation(200, 200);
        thresholdColorBarEditor.setVisible(true);
    }

    /**
     * Open up add layer dialog.
     */
    protected void addLayerAction() {
        AddTsLayerDialog dialog = new AddTsLayerDialog(_parent, true);
        // The glyph's attribute set is cast to IconLocationSetAttributeSet, so it must be of that
        // type.
        dialog.fillDialog((IconLocationSetAttributeSet) _glyph.getAttributeSet(), _glyph);
        dialog.setVisible(true);
        // A canceled dialog leaves the datasets and the layer list untouched.
        if (dialog.isCanceled()) {
            return;
        }

        // The check boxes as the user left them go to the active dataset before the list is
        // rebuilt from it.
        applyDataSetSettings();
        // Check to see if we've added an all layers item...
        IconLayerItem item = dialog.getIconLayerItem();
        // An item shown in all layers is added to each working dataset's layers unless already
        // there, so it appears checked after the reload for whichever dataset is active.
        if (item != null && item.isVisibleInAllLayers()) {
            for (TsDataSetName ds : _dataSetNameList) {
                if (ds.layers.contains(item.name) == false)
                    ds.layers.add(item.name);
            }
        }

        // Rebuilds the check boxes from the manager's layers, preselected from the active
        // dataset's layers.
        reloadLayerList();
    }

    /**
     * Remove selected layers.
     */
    protected void removeLayerAction() {
        // The list allows a single selection, so at most one layer is removed per call.
        Object selectedObject = _layerList.getSelectedValue();
        if (selectedObject == null) {
            return;
        }
        JCheckBox selectedCheckBox = (JCheckBox) selectedObject;
        String itemName = selectedCheckBox.getText();
        int result = JOptionPane.showConfirmDialog(
                this,
                "Are you sure you want to remove layer " + itemName + "?",
                "Remove Time Series Layer",
                JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            IconLocationSetAttributeSet glyphAttribSet = (IconLocationSetAttributeSet) _glyph.getAttributeSet();
            // The layer goes from the glyph's attribute set by name before the settings are
            // applied and the list is rebuilt.
            glyphAttribSet.removeAttribute(itemName);
            applyDataSetSettings();
            reloadLayerList();
        }
    }

    public String getTabname() {
        return "Icon Types and Layers";
    }

    public void setIcon(String iconName) {
        this._iconSymbolLabel.setText(iconName);
        // Image index 0 is requested, as in fillPanel.
        _iconSymbolLabel.setIcon(_glyph.getIconImage(iconName, 0));
    }

    /**
     * Fill/update panel with properties details from the node.
     *
     * @param namedType associated nodeNamedType object.
     */
    public void fillPanel(NamedType namedType) {
        // Any other NamedType leaves the panel as it was.
        if (!(namedType instanceof IconNode)) // unexpected type
        {
            return;
        }

        _node = (IconNode) namedType;
        _iconName = _node.getIconName();
        _iconSymbolLabel.setText(_iconName);
        _iconSymbolLabel.setIcon(_glyph.getIconImage(_iconName, 0));
        // Order matters: loadDataSetNames picks the active dataset, reloadLayerList uses it to
        // preselect boxes, and the update calls use it to fill the combos and scale fields.
        loadDataSetNames();
        reloadLayerList();
        updateIconComboBoxes();
        updateThumbnailScale();
        thumbnailMaxCheckAction();	// set enabled on value fields
        thumbnailMinCheckAction();
    }

    /**
     * Load datasets.
     */
    private void loadDataSetNames() {
        // Kept as the node's own list, not a copy, so savePanel writes into it.
        _origDataSetNameList = _node.getDataNameList();

        // The row selected in the owning dialog's table becomes the first active dataset, by
        // position in the filtered list.
        int selIndex = _parent.getTablePanel().getSelectedTableIndex();

        _dataSetNameList = new ArrayList<TsDataSetName>();
        for (int ii = 0; ii
                < _origDataSetNameList.size(); ii++) {
            TsDataSetName dataSet = (TsDataSetName) _origDataSetNameList.get(ii);
            // Unset entries are skipped and set ones cloned, so editing never touches the node
            // before savePanel. E.g. entries [A set, B unset, C set] give [A', C'].
            if (dataSet.hasBeenSet()) {
                _dataSetNameList.add((TsDataSetName) dataSet.clone());
            }
        }
        // An out-of-range row, e.g. row 5 with two set datasets or -1 for no selection, falls back
        // to 0.
        if (selIndex < 0 || selIndex >= _dataSetNameList.size()) {
            selIndex = 0;
        }

        List combo = new ArrayList();
        for (int ii = 0; ii < _dataSetNameList.size(); ii++) {
            TsDataSetName dataset = _dataSetNameList.get(ii);
            Object text = (ii + 1) + ":  " + dataset.name();

            combo.add(text);
        }
        // The combo holds the TsDataSetName objects themselves, so combo indexes equal
        // _dataSetNameList indexes. It shows the active one, chosen in its model before the combo
        // listens to it.
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(_dataSetNameList.toArray());
        if (_dataSetNameList.size() > 0) {
            comboModel.setSelectedItem(_dataSetNameList.get(selIndex));
        }
        _dataNameCombo.setModel(comboModel);
        // An empty list leaves no active dataset, which the update methods treat as nothing to
        // show.
        if (_dataSetNameList.size() > 0) {
            _activeDataSetName = _dataSetNameList.get(selIndex);
        } else {
            _activeDataSetName = null;
        }
    }

    /**
     * Reload layer list. This method is called when the panel is filled and
     * after a layer is added or removed.
     */
    private void reloadLayerList() {
        // Put list together of layers for this node
        // Use collections to order them alphabetically
        _availableLayers = _node.getManager().getAllLayers();
        // Collections.sort orders the manager's returned list in place, by String order.
        Collections.sort(_availableLayers);

        IconModuleNamesProvider moduleNamesProvider = LookupService.getDefault().getLookup().lookup(IconModuleNamesProvider.class);//get provider for callback calling (may not exist)
        // _moduleNames is refreshed here too; without a provider it becomes the immutable empty
        // list.
        _moduleNames = (moduleNamesProvider != null) ? moduleNamesProvider.getIconModuleNames(true) : Collections.EMPTY_LIST;
        if (_moduleNames.isEmpty()) {
            LOGGER.log(Level.FINE, "Need to implement IconModuleNamesProvider in lookup.");
        }

        _layerCheckBoxes = new ArrayList();
        for (int ii = 0; ii < _availableLayers.size(); ii++) {
            String itemName = (String) _availableLayers.get(ii);
            JCheckBox checkBox = new JCheckBox(itemName);

            // preselect if matches data set layer settings
            if (_activeDataSetName != null && _activeDataSetName.layers.contains(itemName)) {
                checkBox.setSelected(true);
            }
            _layerCheckBoxes.add(checkBox);
        }
        // New check box objects replace the old ones, so the list needs a new model to show them.
        _layerList.setModel(new RmaListModel(false, _layerCheckBoxes));

    }

    /**
     * The edited list holds clones of only the entries that had been set, in their original order,
     * so they go back into the set slots by position. With originals [A set, B unset, C set] and
     * edits [A2, C2], the result is [A2, B, C2]. Set slots beyond the edited count keep their old
     * entry, and edited entries beyond the set-slot count are not written. Edited entries not set
     * (a row inserted and left blank) are skipped.
     */
    public boolean savePanel(NamedType namedType) {
        // Captures the controls into the active clone before anything is copied back.
        applyDataSetSettings(); // preserve changes with current dataset
        // overwrite edited dataNameList entries back into _origDataSetNameList
        int ii = 0;
        for (int kk = 0; kk < _origDataSetNameList.size(); kk++) {
            // Skip edited entries left unset, such as a blank inserted row.
            while (ii < _dataSetNameList.size() && !_dataSetNameList.get(ii).hasBeenSet())
                ii++;
            // Only set slots of the node's list take an edited entry; unset slots stay as they
            // were.
            if (((TsDataSetName) _origDataSetNameList.get(kk)).hasBeenSet()
                    && ii < _dataSetNameList.size()) {
                _origDataSetNameList.set(kk, _dataSetNameList.get(ii));
                // keep editing a fresh copy so the saved entry isn't changed later
                _dataSetNameList.set(ii, (TsDataSetName) _dataSetNameList.get(ii).clone());
                ii++;
            }
        }

        // The node gets a new ArrayList holding the same entry objects.
        _node.setDataNameList(new ArrayList(_origDataSetNameList));
        return true;	// OK to close...
    }

    @Override
    public void setGlyph(IconGlyph glyph) {
        this._glyph = glyph;
        if (_glyph == null) {
            return;
        }
    }

    /**
     * Set summary threshold colors.
     */
    public void setThresholdColors(String colors) {
        // These four threshold setters act on the active dataset with no null check, so callers
        // need one to be active.
        _activeDataSetName.setThresholdColors(colors);
    }

    public void setThresholdName(String name) {
        _activeDataSetName.setThresholdName(name);
    }

    /**
     * Set cumulative threshold colors.
     */
    public void setCumulativeThresholdColors(String colors) {
        _activeDataSetName.setCumulativeThresholdColors(colors);
    }

    public void setCumulativeThresholdName(String name) {
        _activeDataSetName.setCumulativeThresholdName(name);
    }

    @Override
    public void panelSelected() {
    }

    void moveRowUp(int currentRow) {
        // Row 0 has nothing above it. E.g. [A, B, C] with currentRow 2 becomes [A, C, B].
        if (currentRow == 0) {
            return;
        }
        Object obj1 = _dataSetNameList.get(currentRow - 1);
        Object obj2 = _dataSetNameList.get(currentRow);
        _dataSetNameList.set(currentRow - 1, (TsDataSetName) obj2);
        _dataSetNameList.set(currentRow, (TsDataSetName) obj1);
        // the combo follows the list's order and keeps the active dataset selected
        _dataNameCombo.setModel(new DefaultComboBoxModel(_dataSetNameList.toArray()));
        _dataNameCombo.setSelectedItem(_activeDataSetName);
    }

    public void moveRowDown(int currentRow) {
        // The last row has nothing below it.
        if (currentRow >= _dataSetNameList.size() - 1) {
            return;
        }
        // E.g. [A, B, C] with currentRow 0 becomes [B, A, C]; currentRow 2 returns above.
        Object obj1 = _dataSetNameList.get(currentRow);
        Object obj2 = _dataSetNameList.get(currentRow + 1);
        _dataSetNameList.set(currentRow + 1, (TsDataSetName) obj1);
        _dataSetNameList.set(currentRow, (TsDataSetName) obj2);
        _dataNameCombo.setModel(new DefaultComboBoxModel(_dataSetNameList.toArray()));
        _dataNameCombo.setSelectedItem(_activeDataSetName);
    }

    public void dataSetDeleted(TsDataSetName dsname) {
        if (dsname == null) {
            return;
        }
        // find, remove from local list, rebuild combo box
        int ii = 0;
        // Matched by pathname, not identity; only the first match is removed.
        for (TsDataSetName testname : _dataSetNameList) {
            if (testname.getPathname().equals(dsname.getPathname())) {
                _dataSetNameList.remove(ii);	// remove from list
                // A DefaultComboBoxModel built from a non-empty array selects its first item, so
                // changeDataSets then makes row 0 active, or none if the list is now empty. It
                // first writes the controls into the previously active dataset.
                _dataNameCombo.setModel(new DefaultComboBoxModel(_dataSetNameList.toArray()));
                changeDataSets();
                // Stopping right after the removal keeps the for-each iterator from advancing over
                // the changed list, which would throw ConcurrentModificationException.
                break;
            }
            ++ii;
        }
    }

    public void dataSetAdded(TsDataSetName dsname) {
        if (dsname == null) {
            return;
        }
        // add to local list, rebuild combo box
        _dataSetNameList.add(dsname);
        _dataNameCombo.addItem(dsname);
        // Only for the first dataset do the icon combos take its stored types, and only where the
        // stored index is below the combo's item count. Later additions leave the controls alone,
        // and the active dataset is not changed here.
        if (_dataNameCombo.getItemCount() == 1) // added the first one, update displayed panel
        {
            for (int ii = 0; ii < _moduleNames.size(); ii++) {
                for (int jj = 0; jj < dsname.modules.size(); jj++) {
                    if (dsname.modules.get(jj).equals(_moduleNames.get(ii))
                            && _iconComboBoxes[ii].getItemCount()
                            > ((Integer) dsname.iconTypes.get(jj)).intValue()) {
                        _iconComboBoxes[ii].setSelectedIndex(
                                ((Integer) dsname.iconTypes.get(jj)).intValue());
                        break;
                    }
                }
            }
        }
    }

    /**
     * A row inserted in the data names table: its name goes in at the same index, so the list
     * stays index-aligned with the table. A row past the list's end is left to dataSetAdded.
     */
    void dataSetInserted(TsDataSetName dsname, int rowIndex) {
        // A rowIndex equal to the list size appends at the end.
        if (rowIndex <= _dataSetNameList.size()) {
            _dataSetNameList.add(rowIndex, dsname);
            _dataNameCombo.insertItemAt(dsname, rowIndex);
        }
    }

    public void dataSetUpdated(TsDataSetName dsname,
            int rowIndex) {
        if (dsname == null) {
            return;
        }
        // The existing object is updated in place rather than replaced, so the combo entry and
        // _activeDataSetName, if it points at it, see the change; an out-of-range row is ignored.
        if (rowIndex < _dataSetNameList.size() && rowIndex >= 0) {
            TsDataSetName existing = _dataSetNameList.get(rowIndex);
            // copy the updated data set's settings into it
            boolean wasOracle = dsname.fromOracle();
            existing.setFilename(dsname.filename());
            existing.init(dsname.fromOracle(),
                    dsname.getPathname());
            // The Oracle name is copied only for an Oracle-backed source; otherwise the flag is
            // forced off.
            if (wasOracle) {
                existing.setOracleName(dsname.oracleName());
                existing.setFromOracle(dsname.fromOracle());
            } else {
                existing.setFromOracle(false);
            }
            // This flag decides whether savePanel writes the entry back.
            existing.set(dsname.hasBeenSet());
        }
    }

    public List<TsDataSetName> getDataSetNameList() {
        // Returns the live working list, not a copy.
        return _dataSetNameList;
    }

    /**
     * These static accessors let other code reach the panel's private layer check boxes and list.
     */
    static List getLayerCheckBoxes(IconPropertiesDataSetPanel panel) {
        return panel._layerCheckBoxes;
    }

    static JList getLayerList(IconPropertiesDataSetPanel panel) {
        return panel._layerList;
    }

    static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Renderer for checkboxes.
     */
    public class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {
        /**
         * Colors and the border are read once, at construction, from the look and feel's List
         * keys.
         */
        private Color _selectionBorderColor;
        private Color _selectionForeground;
        private Color _selectionBackground;
        private Color _textForeground;
        private Color _textBackground;
        private Border _border;

        /**
         * Constructor.
         */
        public CheckBoxRenderer() {
            super();
            setOpaque(true);
            _selectionBorderColor = UIManager.getColor("List.selectionBorderColor");
            _selectionForeground = UIManager.getColor("List.selectionForeground");
            _selectionBackground = UIManager.getColor("List.selectionBackground");
            _textForeground = UIManager.getColor("List.textForeground");
            _textBackground = UIManager.getColor("List.textBackground");
            _border = UIManager.getBorder("List.selectionBorder");
        }

        /**
         * Update the value for this render.
         *
         * @param value JCheckBox being rendered
         * @return Updated render with checkboxes.
         */
        @Override
        public Component getListCellRendererComponent(
            JList list, 
            Object value,
            int index,
            boolean isCellSelected,
            boolean cellHasFocus)
        {
            // One renderer component paints every row. It copies the check state and text from the
            // row's JCheckBox on each call, so the model's boxes hold the state and this one only
            // draws it.
            JCheckBox checkBox = (JCheckBox)value;
            if (checkBox.isSelected())
            {
                setSelected(true);
            }
            else
            {
                setSelected(false);
            }

            // Row selection, not the check state, picks the colors.
            if (isCellSelected)
            {
                setBackground(_selectionBackground);
                setForeground(_selectionForeground);
                IconPropertiesDataSetPanel.getLogger().log(Level.FINE, "getListCellRendererComponent:selected " + checkBox.getText() + 
                    " background=" + _selectionBackground);
            }
            else
            {
                setBackground(_textBackground);
                setForeground(_textForeground);
                IconPropertiesDataSetPanel.getLogger().log(Level.FINE, "getListCellRendererComponent:not selected " + checkBox.getText());
            }
            // The focus border shows only on the focused row.
            setBorder(cellHasFocus ? _border : null);
            setText(checkBox.getText());
            return this;
        }
    }

}
