/*
 * Lets the user pick a plot template for one layer of an icon glyph and writes that choice back to
 * the glyph's properties. fillPanel(layerName) has to run first: it rebuilds the combo box from
 * the user-selected template paths, puts a none entry at the top and selects the layer's stored
 * template. The Browse button goes through PlotTemplateImportListener to importTemplate, which
 * adds a chosen file to the list. savePanel then stores the selected path for that same layer, or
 * an empty string for none.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.properties.TSGlobalProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;
import rma.util.RMASort;

public class PlotTemplatePanel extends DefaultJPanel
{
	private static String NONE = "-None-";
	
	/**
	 * Sentinel entry that fillPanel puts first in every model it builds, and that savePanel maps
	 * to an empty path.
	 */
	private PlotTemplateItem NONE_COMBO_DATA = new PlotTemplateItem( this, NONE);
	RmaJComboBox m_templateComboBox;
	JButton m_browseButton;
	IconGlyph m_glyph = null;
	String m_layerName = null;

    /**
     * Basic constructor.
     * @param glyph The glyph whose properties are edited
     */
    public PlotTemplatePanel( IconGlyph glyph)
    {
        buildComponents();
        m_glyph = glyph;
    }
	
	private void buildComponents()
	{
		setLayout(new GridBagLayout());
		
		// Starts with only the plain NONE string; fillPanel swaps in a model of PlotTemplateItem
		// entries.
		m_templateComboBox = new RmaJComboBox(new RmaListModel(false, new Object[] {NONE}));
		m_templateComboBox.setModifiable(true);		
		GridBagConstraints c = gc(0, //x
				0, //y
				1, //width
				1, //height
				0.0, //weightx 
				1.0, //weighty 
				GridBagConstraints.NORTHWEST, //anchor 
				GridBagConstraints.HORIZONTAL, //fill
				RmaInsets.INSETS5550, //insets
				0, //ipadx
				0); //ipady
		add(new JLabel("Template:"), c);
		
		c = gc(1, //x
				0, //y
				1, //width
				1, //height
				1.0, //weightx 
				1.0, //weighty 
				GridBagConstraints.NORTHWEST, //anchor 
				GridBagConstraints.HORIZONTAL, //fill
				RmaInsets.INSETS5550, //insets
				0, //ipadx
				0); //ipady
		add(m_templateComboBox, c);
		
		m_browseButton = new JButton("Browse");
		m_browseButton.addActionListener( new PlotTemplateImportListener( this));
		c = gc(2, //x
				0, //y
				1, //width
				1, //height
				0.0, //weightx 
				1.0, //weighty 
				GridBagConstraints.NORTHWEST, //anchor 
				GridBagConstraints.NONE, //fill
				RmaInsets.INSETS5555, //insets
				0, //ipadx
				0); //ipady
		add(m_browseButton, c);
    }	
	
	public void importTemplate( ) {		
		SwingUtilities.windowForComponent(this);
		
		JFileChooser jfc = new JFileChooser();
		if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File myFile = jfc.getSelectedFile();
		
		if (myFile == null) {
			return;
		}
		String path = myFile.getAbsolutePath();
		
		// The check is case-sensitive, so "plot" becomes "plot.template" but "plot.TEMPLATE"
		// becomes "plot.TEMPLATE.template".
		if (!path.endsWith(".template")){
			path = path.concat(".template");
		}
		PlotTemplateItem item = new PlotTemplateItem( this, path);
		// The file is added only when the model doesn't already contain it, but it is selected and
		// the panel is flagged as modified in either case.
		if (!((RmaListModel)m_templateComboBox.getModel()).contains(item))
			((RmaListModel)m_templateComboBox.getModel()).addElement(item);
		
		m_templateComboBox.setSelectedItem(item);
		setModified(true);
				
	}
	
	public String getName()
	{
		return "Template";
	}
	
    public void fillPanel( String layerName)
    {
        if( m_glyph == null)
            return;
        
        m_layerName = layerName;
        
        // Without a layer name there is nothing to look up, so the combo box keeps whatever model
        // it already had.
        if( m_layerName == null)
            return;
        
        TSGlobalProperties props = m_glyph.getProperties( );		
		
        List<String> customTemplatePaths = props.getUserSelectedPlotTemplates( );
        RMASort.quickSort( customTemplatePaths, true);
        
        String path = props.getCustomPlotTemplate( m_layerName);
        
        RmaListModel listModel = new RmaListModel(false);
		
        listModel.addElement( NONE_COMBO_DATA);
        
        for( int i=0; i<customTemplatePaths.size(); i++)
        {
            listModel.addElement( new PlotTemplateItem( this, customTemplatePaths.get(i)));
        }
		
		m_templateComboBox.setModel( listModel);
		
		// A null or empty stored path means no template, so the none entry is selected instead.
		if( path != null && !path.equals( ""))
		{
            m_templateComboBox.setSelectedItem( new PlotTemplateItem( this, path));
		}
		else
		{
			m_templateComboBox.setSelectedItem( NONE_COMBO_DATA);
		}
    }
    
    public boolean savePanel()
    {
		if( m_glyph == null)
			return true;

		// Also returns before the cast below when fillPanel never set a layer, since the combo box
		// may then still hold the plain NONE string.
		if( m_layerName == null)
			return true;
		
        TSGlobalProperties props = m_glyph.getProperties( );		
		
        PlotTemplateItem item = (PlotTemplateItem)m_templateComboBox.getSelectedItem();
        
        String path = "";
        if( item != null && !item.equals( NONE_COMBO_DATA))
        {
        	path = item.getPath();
        }
        
        // An empty string is stored when none or nothing is selected; the method returns true on
        // every path.
        props.setCustomPlotTemplate( m_layerName, path);
		
        return true;
    }
}
