package hec.iconlocationset.ui;

import com.rma.io.RmaFile;
import com.rma.model.Project;
import com.rma.util.lookup.LookupProvider;

import hec.appInterface.AppDaddy;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.model.IconLayerItem;
import hec.iconlocationset.properties.TSGlobalProperties;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * The icon layers dialog: the global properties and the plot template of the layer chosen in the
 * layer combo. Apply and OK put them into the icon glyph's properties (or, with no glyph on the
 * map, the workspace's) and save them to the properties file; Cancel drops the edits.
 */
public class TimeSeriesIconLayersDialog extends RmaJDialog
{
	/** The properties file in the workspace's shared folder. */
	private static final String PROPERTIES_FILE = "shared/timeSeries.properties";

	RmaJComboBox m_layerComboBox = new RmaJComboBox();
	TSGlobalPropPanel _propPanel = new TSGlobalPropPanel();
	PlotTemplatePanel _templatePanel = new PlotTemplatePanel(null);
	TSGlobalProperties _props;
	IconGlyph _glyph;

	public TimeSeriesIconLayersDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	public TimeSeriesIconLayersDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	private void buildControls()
	{
		setTitle("Icon Layers");
		JPanel layerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		layerPanel.add(new JLabel("Layer:"));
		layerPanel.add(m_layerComboBox);
		m_layerComboBox.addActionListener(new LayersDialogActionListener(this));
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON
				| ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.addCmdPanelListener(new LayersDialogCommandListener(this));
		JPanel south = new JPanel(new BorderLayout());
		south.add(_templatePanel, BorderLayout.CENTER);
		south.add(cmdPanel, BorderLayout.SOUTH);
		getContentPane().add(layerPanel, BorderLayout.NORTH);
		getContentPane().add(_propPanel, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Reads the properties and the layers of the current mode again, and shows the chosen layer
	 * (the one shown before when it is still there).
	 */
	public void fillForm()
	{
		_glyph = findGlyph();
		_props = _glyph != null ? _glyph.getProperties() : loadProperties();
		_templatePanel.m_glyph = _glyph;	// the template panel edits the glyph's properties
		_templatePanel.m_templateComboBox.setEnabled(_glyph != null);
		_templatePanel.m_browseButton.setEnabled(_glyph != null);
		Object shown = m_layerComboBox.getSelectedItem();
		RmaListModel model = new RmaListModel(true, getLayerNames());
		m_layerComboBox.setModel(model);
		m_layerComboBox.setSelectedItem(model.contains(shown) ? shown : model.getSize() > 0 ? model.getElementAt(0) : null);
		performAction(this);
		pack();
	}

	/**
	 * Shows the named layer, when the list has it.
	 */
	public void selectLayer(String layer)
	{
		m_layerComboBox.setSelectedItem(layer);
	}

	/**
	 * Puts the shown values into the layer's properties and saves them; false when there is no
	 * layer to apply them to.
	 */
	public boolean applyAction(String layer)
	{
		if (layer == null || _props == null)
			return false;
		_propPanel.savePanel(_props, layer);
		_templatePanel.savePanel();
		_props.saveProperties();
		if (_glyph != null) {
			_glyph.setRepaintNeeded(true);
			_glyph.getMapPanel().paintMap();
		}
		return true;
	}

	/**
	 * Shows the values of the layer chosen in the layer combo.
	 */
	static void performAction(TimeSeriesIconLayersDialog dialog)
	{
		String layer = (String) dialog.m_layerComboBox.getSelectedItem();
		if (dialog._props == null)
			return;
		dialog._propPanel.fillPanel(dialog._props, layer);
		dialog._templatePanel.fillPanel(layer);
	}

	/**
	 * The icon glyph on the application's map, or null.
	 */
	private static IconGlyph findGlyph()
	{
		JFrame frame = AppDaddy.getFrame();
		if (!(frame instanceof MapApplicationFrame))
			return null;
		return (IconGlyph) ((MapApplicationFrame) frame).getMapPanel().findGlyphOfClass(IconGlyph.class, false);
	}

	/**
	 * The properties saved in the workspace's properties file (the project's found as the layers'
	 * attribute set finds it).
	 */
	private static TSGlobalProperties loadProperties()
	{
		TSGlobalProperties props = new TSGlobalProperties();
		Project project = LookupProvider.getDefault().getLookup().lookup(Project.class);
		if (project == null)
			project = Project.getCurrentProject();
		if (project != null)
			props.setFile(new RmaFile(project.getWorkspacePath(), PROPERTIES_FILE));
		props.loadProperties();
		return props;
	}

	/**
	 * The names of the layers of the current mode.
	 */
	private static List<String> getLayerNames()
	{
		List<String> names = new ArrayList<String>();
		ModeDrawingAttributeSet das = ModeDrawingAttributeSet.getModeAttributeSet(IconLocationSetAttributeSet.NAME);
		ModelDrawingAttributeSet set = das == null ? null : das.getModelAttributeSet(IconLocationSetAttributeSet.NAME);
		if (set instanceof IconLocationSetAttributeSet) {
			for (Object item : ((IconLocationSetAttributeSet) set).getAttributeItems()) {
				if (item instanceof IconLayerItem)
					names.add(((IconLayerItem) item).name);
			}
		}
		return names;
	}
}
