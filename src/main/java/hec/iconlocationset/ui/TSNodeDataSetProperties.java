/*
 * Non-modal dialog for editing the time-series data sets of one icon: layers, an icon type per
 * module, a thumbnail min/max scale and threshold colors. The constructor clones only the entries
 * that have been set into a working list and picks an active one, and the build steps fill the
 * controls from it. Switching data sets through changeDataSets first stores the controls into the
 * current entry with applyChanges and then reloads them from the new one. On OK, saveNameList
 * writes the clones back into the caller's list at the positions they came from.
 */
package hec.iconlocationset.ui;

import hec.heclib.util.HecDouble;
import hec.iconlocationset.a.IconModuleNamesProvider;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;

public class TSNodeDataSetProperties extends RmaJDialog
{
	/**
	 * Glyph handed in by the caller; this class only stores it and returns it from getGlyph.
	 */
	protected IconGlyph		        		_glyph		                = null;
	protected IconNodePropertiesDialog		_parent;
	
	String					                _iconName;
	JLabel							        _iconSymbol;
	/**
	 * Entry whose settings the controls currently show, and the target of applyChanges and of the
	 * threshold setters.
	 */
	TsDataSetName			                _activeDataSetName;
	/**
	 * Caller's list; saveNameList replaces its set entries in place, so the caller sees the edits.
	 */
	List					                _origDataSetNameList;   // list of TsDataSetName's
	/**
	 * Working clones, in the same order as the set entries of the original list; the positions in
	 * the data set combo box match these indices.
	 */
	List					                _dataSetNameList;       // list of TsDataSetName's
	List				                 	_layerCheckBoxes;       // list of JCheckboxes
	List							        _availableLayers;       // list of the names of the layers available
	List							        _moduleNames;           // List of module names (when window opened)
	JCheckBox                               thumbnailMinCheck;
	RmaJDecimalField                        thumbnailMinValue;
	JCheckBox                               thumbnailMaxCheck;
	RmaJDecimalField                        thumbnailMaxValue;
	JComboBox						        _dataNameField;
	JPanel							        middlePanel;
	/**
	 * One combo box per module name, with the same index as _moduleNames.
	 */
	JComboBox						        iconComboBoxes[];
	JPanel							        buttonPanel;
	JButton							        thresholdColorsButton;
	JButton							        OKButton,CancelButton;
	/**
	 * Makes addNotify shift the components by the insets only once.
	 */
	boolean							        fComponentsAdjusted = false;

	private static final Logger LOGGER = Logger.getLogger(TSNodeDataSetProperties.class.getName());

	public TSNodeDataSetProperties(IconNodePropertiesDialog parent, IconGlyph glyph, String iconName, JLabel iconSymbol,
				List origDataSetNameList, int activeIndex, List availableLayers)
	{
		super(parent, false);
		_parent = parent;
		_glyph	= glyph;
		
		_iconName = iconName;
		
		_iconSymbol = iconSymbol;
		
		// data set list
		_origDataSetNameList = origDataSetNameList;
		_dataSetNameList = new ArrayList();
		
		for(int i = 0; i < _origDataSetNameList.size(); i++)
		{
			TsDataSetName origDataSetName = (TsDataSetName)_origDataSetNameList.get(i);
		 	// Only entries that have been set are cloned; saveNameList must apply the same test in
		 	// the same order for its indices to match.
		 	if(origDataSetName.hasBeenSet())
		 	{
				_dataSetNameList.add(origDataSetName.clone());
			}
		}
		
		// An out-of-range index falls back to the first clone; if no entry has been set, the list
		// is empty and get(0) throws IndexOutOfBoundsException.
		if(activeIndex < 0 || activeIndex >= _dataSetNameList.size())
		{
		    activeIndex = 0;
		}
		    	    
		_activeDataSetName = (TsDataSetName)_dataSetNameList.get(activeIndex);
		
		// Sorting a copy leaves the caller's list in its own order; the elements must be mutually
		// comparable, such as Strings.
		_availableLayers = new ArrayList(availableLayers);
		Collections.sort(_availableLayers);
		
		/**
		 * Get the list of available modules generating icons.
		 */
		IconModuleNamesProvider moduleNameSvc = com.rma.util.lookup.LookupManager.getDefault().getLookup().lookup(IconModuleNamesProvider.class);
		
		if(moduleNameSvc != null) 
		{
		    _moduleNames = moduleNameSvc.getIconModuleNames(true);
		}
		else
		{
		    // modifiable, a default module name is added later when empty
		    _moduleNames = new ArrayList();
		}
		
		if(_moduleNames.isEmpty())
		{
		    LOGGER.log(Level.INFO,"Need to implement IconModuleNamesProvider in lookup.");
		}

		// _dataNameField is created inside setup, so the selection can only be made after this
		// call.
		setup();
		_dataNameField.setSelectedIndex(activeIndex);

		// Re-checks the layer boxes with a case-insensitive match, whereas buildLayersPanel only
		// checked exact matches.
		updateLayerCheckBoxes();
	}

	public final void setup()
	{
		// The content pane needs its GridBagLayout before build, because the build steps cast its
		// layout to GridBagLayout.
		this.setTitle(_iconName + " Icon Data Set Properties");
		getContentPane().setLayout(new GridBagLayout());
		build();
	}

	protected void build()
	{
		buildNamePanel();
		buildLayersPanel();
		buildButtonPanel();
		// Listeners are registered last, because they attach to buttons and the combo box that the
		// panels create first.
		registerListeners();
	}

	protected void buildNamePanel()
	{
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(15, 4, 0, 24);
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		GridBagLayout gbl = ((GridBagLayout)getContentPane().getLayout());
		gbl.setConstraints(namePanel, c);		
		getContentPane().add(namePanel);

		// Name
		JLabel nameTextLabel = new JLabel("Name: ");
		nameTextLabel.setHorizontalAlignment(JLabel.RIGHT);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 16, 0, 0);
		gbl = (GridBagLayout)namePanel.getLayout();
		gbl.setConstraints(nameTextLabel, c);
		namePanel.add(nameTextLabel);
		
		JTextField iconNameField = new JTextField(_iconName);
		iconNameField.setEditable(false);
		Color bgColor = new Color(230,230,230);
		iconNameField.setBackground(bgColor);
		iconNameField.setSelectionColor(bgColor);
		iconNameField.setSelectedTextColor(Color.black);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 16, 0, 0);
		gbl = (GridBagLayout)namePanel.getLayout();
		gbl.setConstraints(iconNameField, c);		
		namePanel.add(iconNameField);

		// SYMBOL
		JLabel iconSymbolLabel = new JLabel("Symbol: ");
		iconSymbolLabel.setHorizontalAlignment(JLabel.RIGHT);
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 16, 0, 0);
		gbl = (GridBagLayout)namePanel.getLayout();
		gbl.setConstraints(iconSymbolLabel, c);
		namePanel.add(iconSymbolLabel);

          // Copies the caller's label text and icon into a new label instead of adding the
          // caller's label, since a Swing component can have only one parent.
          JLabel iconField = new JLabel(_iconSymbol.getText(), _iconSymbol.getIcon(), JLabel.LEFT);
          iconField.setBackground(bgColor);
          iconField.setBorder(iconNameField.getBorder());
          iconField.setOpaque(true);
          c = new GridBagConstraints();
          c.gridx = 3;
          c.gridy = 0;
          c.weightx = 1;
          c.fill = GridBagConstraints.HORIZONTAL;
          c.insets = new Insets(0,16, 0, 0);
          gbl = (GridBagLayout)namePanel.getLayout();
          gbl.setConstraints(iconField, c);		
          namePanel.add(iconField);

		// Data Set Name
		JLabel dataLabel = new JLabel("Data Set: ");
		dataLabel.setHorizontalAlignment(JLabel.RIGHT);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(16, 16, 0, 0);
		gbl = (GridBagLayout)namePanel.getLayout();
		gbl.setConstraints(dataLabel, c);		
		namePanel.add(dataLabel);

		List dataSetStrings = new ArrayList();

		for(int i = 0; i < _dataSetNameList.size(); i++)
		{
			TsDataSetName dataSetName = (TsDataSetName)_dataSetNameList.get(i);
			// Labels are numbered from 1, so index 0 shows as "1:  name"; the combo index still
			// equals the position in _dataSetNameList.
			dataSetStrings.add((i + 1) + ":  " + dataSetName.name());
		}
		_dataNameField = new JComboBox(new DefaultComboBoxModel(dataSetStrings.toArray()));
		_dataNameField.setEditable(false);
		_dataNameField.setBackground(bgColor);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(16, 16, 0, 0);
		gbl = (GridBagLayout)namePanel.getLayout();
		gbl.setConstraints(_dataNameField, c);		
		namePanel.add(_dataNameField);
	}

	protected void buildLayersPanel()
	{
		middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// The middle panel takes content-pane row 1 and spans four rows, between the name panel in
		// row 0 and the button rows 4 and 5.
		c.gridy = 1;
		c.weightx = 1;
		c.weightx = 1;
		c.gridheight = 4;
		c.fill = GridBagConstraints.BOTH;
		getContentPane().add(middlePanel, c);

		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BorderLayout());
		checkBoxPanel.setBorder(new TitledBorder(new EtchedBorder(), "Layers"));
				
		_layerCheckBoxes = new ArrayList();

		for(int i = 0; i < _availableLayers.size(); i++)
		{
			String layerName = (String)_availableLayers.get(i);
			JCheckBox ckbox = new JCheckBox(layerName);
			// The initial check uses an exact, case-sensitive contains on the active entry's
			// layers.
			if(_activeDataSetName.layers.contains(layerName))
			{
				ckbox.setSelected(true);
			}
			_layerCheckBoxes.add(ckbox);
		}

		// The JList holds the JCheckBox objects themselves as its values, which is what
		// CheckBoxRenderer reads.
		JList list = new JList(_layerCheckBoxes.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new LayerCheckBoxSelectionListener(this));
		list.setCellRenderer(new CheckBoxRenderer(this));
		
		checkBoxPanel.add(new JScrollPane(list), BorderLayout.CENTER);

		checkBoxPanel.setMinimumSize(new Dimension(70,240));

		// The layers box is shown only when layers exist, but the list and _layerCheckBoxes are
		// still built, possibly empty.
		if(_availableLayers.size() > 0)
		{
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(10, 15, 0, 10);
			c.weightx = 1;
			c.weightx = 1;
			c.gridheight = 4;
			c.fill = GridBagConstraints.BOTH;
			((GridBagLayout)middlePanel.getLayout()).setConstraints(checkBoxPanel, c);
			middlePanel.add(checkBoxPanel);	
		}
		
		JPanel iconPanel = new JPanel();
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets(25,  5,  20,  10); 
		((GridBagLayout)middlePanel.getLayout()).setConstraints(iconPanel, c);
		middlePanel.add(iconPanel);	
		
		int iconTableSize = _moduleNames.size();
		int gridRows = 2;
		
		// With no module names, one default row labelled "Icon Type" is added to _moduleNames, so
		// the combo array and later loops over _moduleNames keep the same length.
		if(iconTableSize==0)
		{
		    iconTableSize=1;
		    _moduleNames.add("Icon Type");
		}
		this.iconComboBoxes=new JComboBox[iconTableSize];
		
		if(iconTableSize==1)
		{
		    iconPanel.setLayout(new GridLayout(1, 2, 0, 10));
		}
		else
		{
		    // With several modules a header row is added; for example, 3 modules give a 4 by 2
		    // grid.
		    gridRows = iconTableSize + 1;
		    iconPanel.setLayout(new GridLayout(gridRows, 2, 0, 10));
		    
		    JLabel moduleHeader = new JLabel("Module");
		    moduleHeader.setFont(new Font("Dialog", Font.BOLD, 12));
		    iconPanel.add(moduleHeader);
		    JLabel iconTypeHeader = new JLabel("Icon Type", JLabel.CENTER);
		    iconTypeHeader.setFont(new Font("Dialog", Font.BOLD, 12));
		    iconPanel.add(iconTypeHeader);
		}
		
		for(int i=0; i < iconTableSize; i++){
		    String modName = (String) _moduleNames.get(i);
		    iconPanel.add( new JLabel(modName) );
		    // Items follow SelectableIconTypes in order, so a combo index equals the stored icon
		    // type number; "None" is appended after them.
		    iconComboBoxes[i] = new JComboBox(IconNode.SelectableIconTypes);
		    if(modName.equals("Watershed Setup")){
		        // The "Watershed Setup" combo is disabled and gets no "None" item, so the user can
		        // neither change it nor clear it.
		        iconComboBoxes[i].setEnabled(false);
		    }
		    else{
		        iconComboBoxes[i].addItem( "None" );
		    }
		    iconComboBoxes[i].setFont(new Font("Dialog", Font.PLAIN, 12));
		    iconPanel.add( iconComboBoxes[i] );
		}

		// Must run after every combo box exists, because it indexes iconComboBoxes by module
		// position.
		updateIconComboBoxes();
		
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		// An empty panel with both weights set to 1 takes up the spare space so the controls above
		// and below keep their preferred size.
		middlePanel.add(new JPanel(),c);
		
		//--- threshold color table.
		thresholdColorsButton = new JButton( );
		thresholdColorsButton.setText( "Threshold Colors..." );
		thresholdColorsButton.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		thresholdColorsButton.setForeground( new Color( 0 ) );
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.insets = new Insets(0, 0, 10, 15);
		middlePanel.add(thresholdColorsButton,c);
		
		//--- Thumbnail scales
		
		thumbnailMinCheck = new JCheckBox("Min");
		thumbnailMinValue = new RmaJDecimalField();
		JPanel minPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		minPanel.add(thumbnailMinCheck, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(thumbnailMinValue, c);
		
		thumbnailMaxCheck = new JCheckBox("Max");
		thumbnailMaxValue = new RmaJDecimalField();
		JPanel maxPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		maxPanel.add(thumbnailMaxCheck, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(thumbnailMaxValue, c);
		
		JPanel minMaxPanel = new JPanel(new GridLayout(1, 2, 20, 0));
		minMaxPanel.add(minPanel);
		minMaxPanel.add(maxPanel);
		
		JPanel thumbnailPanel = new JPanel(new GridBagLayout());
		thumbnailPanel.setBorder(BorderFactory.createTitledBorder("Thumbnail Scale"));
		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		thumbnailPanel.add(minMaxPanel, c);
		
		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridx=1;
		c.gridy=3;
		c.insets = new Insets(0, 0, 0, 10);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.SOUTHEAST;
		middlePanel.add(thumbnailPanel, c);
		
		// These listeners are kept in other classes and receive this dialog.
		thumbnailMinCheck.addActionListener(new ThumbnailMinEnableListener(this));
		thumbnailMaxCheck.addActionListener(new ThumbnailMaxEnableListener(this));
	}

	protected void updateIconComboBoxes()
	{
	    for(int i = 0; i < _moduleNames.size(); i++)
	    {
	    	String moduleName = (String)_moduleNames.get(i);
	    	// modules and iconTypes are parallel lists; for example, with modules [A, B] and
	    	// iconTypes [2, 0], module B selects combo index 0.
	    	int index = _activeDataSetName.modules.indexOf(moduleName);
	    	if(index > -1){
		        Integer iconType = (Integer) _activeDataSetName.iconTypes.get(index);
		        iconComboBoxes[i].setSelectedIndex( iconType.intValue() );	    	    
		    }
		    else{
		        // A module without an entry shows "None"; on the disabled watershed combo, which
		        // has no such item, the selection stays as it was.
		        iconComboBoxes[i].setSelectedItem( "None" );
		    }
		}
	}
	
	protected void updateThumbnailScale()
	{
		HecDouble min = new HecDouble();
		HecDouble max = new HecDouble();
		// getThumbnailMinMax fills the two holders; an undefined bound leaves its field blank,
		// disabled and unchecked.
		_activeDataSetName.getThumbnailMinMax(min, max);
		if (min.isDefined()) {
			thumbnailMinValue.setText(min.string());
			thumbnailMinValue.setEnabled(true);
			thumbnailMinCheck.setSelected(true);
		}
		else {
			thumbnailMinValue.setText("");
			thumbnailMinValue.setEnabled(false);
			thumbnailMinCheck.setSelected(false);
		}
		if (max.isDefined()) {
			thumbnailMaxValue.setText(max.string());
			thumbnailMaxValue.setEnabled(true);
			thumbnailMaxCheck.setSelected(true);
		}
		else {
			thumbnailMaxValue.setText("");
			thumbnailMaxValue.setEnabled(false);
			thumbnailMaxCheck.setSelected(false);
		}
	}
	
	protected void buildButtonPanel()
	{   
		// Command button panel
		JPanel vpanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 4;
		c.weightx = 1;
		c.weighty = 1;
		// An empty filler at row 4 takes the vertical slack above the command buttons.
		getContentPane().add(vpanel,c);

		// The visible OK and Cancel buttons come from this command panel, and their commands go to
		// TSNodeDataSetCommandListener.
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(20, 2, 2, 4);
		getContentPane().add(cmdPanel, c);
		cmdPanel.addCmdPanelListener(new TSNodeDataSetCommandListener(this));

		// Bottom panel
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		buttonPanel.setBorder(new EtchedBorder());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(10, 0, 0, 0);

		// OK Button
		OKButton = new JButton();
		OKButton.setText("OK");
		OKButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		OKButton.setForeground(new Color(0));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 0;
		c.weightx = 1;
		c.ipadx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 5);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(OKButton, c);

		// Cancel Button
		CancelButton = new JButton();
		CancelButton.setText("Cancel");
		CancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		CancelButton.setForeground(new Color(0));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weighty = 0;
		c.weightx = 0;
		c.ipadx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 5);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(CancelButton, c);
	}

	protected void registerListeners()
	{
		addWindowListener(new PropertiesCloseListener(this));
		// One listener instance serves the threshold button, both buttons and the data set combo
		// box.
		TSNodeDataSetPropertiesListener listener = new TSNodeDataSetPropertiesListener(this);
		thresholdColorsButton.addActionListener(listener);
		CancelButton.addActionListener(listener);
		OKButton.addActionListener(listener);
		_dataNameField.addActionListener(listener);
	}
	/**
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean aFlag)
	{
		if(aFlag)
		{
			// A height under 10 means the dialog has not been sized yet, so it gets a default of
			// 450 by 400.
			if(getSize().getHeight() < 10)
			{
				setSize(450,400);
			}
			
			Rectangle parentBounds = this.getParent().getBounds();
			Rectangle dialogBounds = this.getBounds();
			// Only position the dialog if we know the parent...don't allow this to position
			// the dialog off screen in 0,0
			if(parentBounds.width > 0)
			{
				// Centers the dialog over its parent; for example, a parent at (100,100) sized
				// 800x600 and a dialog sized 450x400 give x = 100 + 350/2 = 275 and y = 100 +
				// 200/2 = 200.
				int x = parentBounds.x + (parentBounds.width - dialogBounds.width) / 2;
				int y = parentBounds.y + (parentBounds.height - dialogBounds.height) / 2;
				setLocation(x, y);
			}
			
		}
		super.setVisible(aFlag);
	}

	/**
	 * @see java.awt.Container#addNotify()
	 */
	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify, so the layout size is known before the native
		// insets exist.
		Dimension d = getSize();
		super.addNotify();

		if(fComponentsAdjusted)
		{
			return;
		}

		// Adjust components according to the insets
		Insets insets = getInsets();
		// Grows the window by its insets so the content area keeps the earlier size; for example,
		// 450x400 with insets of 8, 30, 8 and 8 becomes 466x438.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

		Component[] components = getContentPane().getComponents();

		for(int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}

		// Setting the flag makes a later addNotify, for example after dispose and show, skip the
		// resize and the shift.
		fComponentsAdjusted = true;
	}
	
	/**
	 * Update the JCheckBox settings based on the active dataset name
	 */
	protected final void updateLayerCheckBoxes()
	{
		// Every box is cleared first so no checks remain from the previous data set; a null layer
		// list leaves them all unchecked.
		for(int i = 0; i < _layerCheckBoxes.size(); i++)
		{
			JCheckBox box = (JCheckBox)_layerCheckBoxes.get(i);
			box.setSelected(false);
		}
		
		if(_activeDataSetName.layers == null)
		{
			return;
		}
		
		for(int i = 0; i < _activeDataSetName.layers.size(); i++)
		{
			String activeLayerName = (String)_activeDataSetName.layers.get(i);
			
			for(int j = 0; j < _layerCheckBoxes.size(); j++)
			{
				JCheckBox box = (JCheckBox)_layerCheckBoxes.get(j);
				
				// Names are matched ignoring case, and only the first matching box is checked;
				// names that are not among the available layers are ignored.
				if(activeLayerName.equalsIgnoreCase(box.getText()))
				{
					box.setSelected(true);
					break;
				}
			}
		}	
	}
	
    public IconGlyph getGlyph()
    {
        return (_glyph);
    }
	
	/**
	 * Apply and save the changes, then hide the data entry dialog.
	 * @param e
	 */
	protected void OKButton_ActionPerformed(ActionEvent e)
    {
		// applyChanges must run while the dialog is still visible, because it returns at once when
		// the dialog is hidden; saveNameList then copies the clones back.
		applyChanges();
		saveNameList();
		setVisible(false);	
    }
    
    /**
     * Show a notice in place of the threshold icon colors table.
     * @param e
     */
    public void jButtonThresholdColors_actionPerformed(ActionEvent e)
    {
		String command = null;
		int thrshldOpt=0;
		
		// Find the first combo box showing a threshold icon type
		for(int i = 0; i < iconComboBoxes.length; i++)
		{
		    command = (String)iconComboBoxes[i].getSelectedItem();
		    int ckFindThresh = command.indexOf("Threshold");
		    if(ckFindThresh > -1)
		    {   
		        if(ckFindThresh > 0)
		        {
		            thrshldOpt=1;
		            break;
		        }
		        break;
		    }
		}
		
    	JOptionPane.showMessageDialog(this,"Show ThrehsholdColorBarEditor");   
    }
    
    /**
     * Set the Threshold Colors string.
     * @param thresholdColors
     */
    public void setThresholdColors(String thresholdColors)
    {
    	// This and the next three setters write only to the currently active data set, so which
    	// data set receives them depends on the combo selection at the time.
    	_activeDataSetName.setThresholdColors(thresholdColors);
    }
    
    /**
     * Set the Threshold Name string..
     * @param thresholdName
     */
    public void setThresholdName(String thresholdName)
    {
    	_activeDataSetName.setThresholdName(thresholdName);
    }
    
    /**
     * Set the Cumulative Threshold Colors string.
     * @param thresholdColors
     */
    public void setCumulativeThresholdColors(String thresholdColors)
    {
    	_activeDataSetName.setCumulativeThresholdColors(thresholdColors);
    }
    
    /**
     * Set the Cumulative Threshold Name string..
     * @param thresholdName
     */
    public void setCumulativeThresholdName(String thresholdName)
    {
    	_activeDataSetName.setCumulativeThresholdName(thresholdName);
    }

	protected void saveNameList()
	{
		int cloneIndex = 0;

		// For example, an original list of [set, unset, set] gives clones [c0, c1]; positions 0
		// and 2 receive c0 and c1, and position 1 stays unchanged. This works only if hasBeenSet
		// gives the same results as at construction.
		for(int i = 0; i < _origDataSetNameList.size(); i++)
		{
			TsDataSetName origDataSetName = (TsDataSetName)_origDataSetNameList.get(i);
		 	if(origDataSetName.hasBeenSet())
		 	{
		 		_origDataSetNameList.set(i, _dataSetNameList.get(cloneIndex));
		 		cloneIndex++;
			}
		}
	}
	
	/**
	 * Apply the completed changes.
	 */
	public void applyChanges()
	{
	    // When the dialog is hidden, nothing is written, so calls after closing leave the active
	    // entry unchanged.
	    if (!this.isVisible())
	        return;
	    
		// Set the icon types
		_activeDataSetName.modules.removeAllElements();
		_activeDataSetName.iconTypes.removeAllElements();
	
		for(int i=0; i < _moduleNames.size(); i++){
		    // The selected item is cast to String, so every combo item must be a String.
		    if(!((String)iconComboBoxes[i].getSelectedItem()).equals( "None" )){
		        Integer n = new Integer( iconComboBoxes[i].getSelectedIndex() );
		        _activeDataSetName.modules.add(  _moduleNames.get(i));
		        _activeDataSetName.iconTypes.add( n );
		    }
		}

		//--- Layers
		
		_activeDataSetName.layers.removeAllElements();
		
		for(int i = 0; i < _layerCheckBoxes.size(); i++)
		{
			JCheckBox cb = (JCheckBox)_layerCheckBoxes.get(i);

			if(cb.isSelected())
			{
				_activeDataSetName.addLayer(cb.getText());
			}
		}
		
		//--- Thumbnail scale
		StringBuilder strBuilder = new StringBuilder();
		// The scale is stored as "min,max", with "undef" for a bound that is unchecked or empty;
		// for example, min checked with "0" and max unchecked gives "0,undef".
		if (thumbnailMinCheck.isSelected() && thumbnailMinValue.getText().length() > 0)
			strBuilder.append( thumbnailMinValue.getText() );
        else
        	strBuilder.append("undef");
		strBuilder.append(",");
		if (thumbnailMaxCheck.isSelected() && thumbnailMaxValue.getText().length() > 0)
			strBuilder.append( thumbnailMaxValue.getText() );
        else
        	strBuilder.append("undef");

        _activeDataSetName.setThumbnailScale(strBuilder.toString());
	}
	
	/**
	 * Change the text values of this dialog to the contents of the active DataSetName
	 */
	protected void changeDataSets()
	{
		// The new index is read first, then applyChanges stores the controls into the still-active
		// old entry before the active entry is switched.
		int index = _dataNameField.getSelectedIndex();
		
		applyChanges();
		_activeDataSetName = (TsDataSetName)_dataSetNameList.get(index);
		
		updateLayerCheckBoxes();
		updateIconComboBoxes();
		updateThumbnailScale();
		// invalidate, validate and repaint redo the layout after the controls change.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Hide the dialog in response to an action.
	 * @param e
	 */
	void hideFromAction(ActionEvent e)
    {
		// Hiding here does not call applyChanges or saveNameList, so the caller's list keeps its
		// entries unchanged.
		setVisible(false);
	}

	/**
	 * Hide the dialog in response to a window event.
	 * @param e
	 */
	void hideFromWindow(WindowEvent e)
	{
		// Like hideFromAction, this hides the dialog without copying the edits back to the
		// caller's list.
		setVisible(false);
	}
	
}
