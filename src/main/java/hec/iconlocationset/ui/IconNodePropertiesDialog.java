/*
 * Builds a dialog with four tabs (General, Data Set, Photos, Scripts), each an
 * IconPropertiesPanel, and the General tab also supplies the dialog's menu bar. The constructor
 * gives every tab the glyph first and only then fills each tab from the node, in tab order. OK and
 * Apply both run applyAction, which saves the tabs in the same order. The node is marked dirty and
 * the map is repainted only after every tab has saved. The dialog keeps the node and map panel for
 * its whole life, and the tabs reach back to it through the accessors.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.lang.NamedType;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * The properties dialog of one icon node: a tab for each IconPropertiesPanel, filled from the node
 * when it opens. OK and Apply save every tab to the node, mark the set modified and repaint the map;
 * Cancel drops the edits.
 */
public class IconNodePropertiesDialog extends RmaJDialog
{
	private final MapPanel _mapPanel;
	private final IconNode _node;
	private final JTabbedPane _tabbedPane = new JTabbedPane();
	private final List<IconPropertiesPanel> _tabs = new ArrayList<IconPropertiesPanel>();
	private final IconPropertiesGeneralPanel _generalPanel;
	private final IconPropertiesDataSetPanel _dataSetPanel;

	public IconNodePropertiesDialog(Frame parent, boolean modal, IconNode node, IconGlyph glyph)
	{
		// Passes no map panel, so applyAction never repaints a map for a dialog built this way.
		this(parent, null, modal, node, glyph, null);
	}

	public IconNodePropertiesDialog(Frame parent, MapPanel mapPanel, boolean modal, IconNode node,
			IconGlyph glyph, Mode mode)
	{
		super(parent, modal);
		_mapPanel = mapPanel;
		_node = node;
		// A null node still yields a working dialog: the title has no name, the tabs stay unfilled
		// and applyAction saves nothing.
		setTitle(node == null ? "Icon Properties" : "Icon Properties - " + node.getName());
		_generalPanel = new IconPropertiesGeneralPanel(this);
		_dataSetPanel = new IconPropertiesDataSetPanel(this);
		addTab(_generalPanel);
		addTab(_dataSetPanel);
		addTab(new IconPropertiesPhotoImagesPanel(this));
		addTab(new IconPropertiesScriptsHtmlPanel(this));

		JMenuBar menuBar = new JMenuBar();
		// Every entry is cast to JMenu, so getPanelMenus must hold only menus.
		for (Object menu : _generalPanel.getPanelMenus())
			menuBar.add((JMenu) menu);
		setJMenuBar(menuBar);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON
				| ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.addCmdPanelListener(this::buttonCmdActionPerformed);
		getContentPane().add(_tabbedPane, BorderLayout.CENTER);
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);

		// every tab has the glyph before any is filled: filling one tab can reach the others
		for (IconPropertiesPanel tab : _tabs)
			tab.setGlyph(glyph);
		// the host's nodes are named types, as the tabs take them
		if (node != null) {
			for (IconPropertiesPanel tab : _tabs)
				tab.fillPanel((NamedType) node);
		}
		// Added after filling, so tabs added or filled during construction never get
		// panelSelected.
		_tabbedPane.addChangeListener(new TabChangeListener(this));
		pack();
		setLocationRelativeTo(parent);
	}

	private void addTab(IconPropertiesPanel tab)
	{
		_tabs.add(tab);
		// A tab must be a Component as well as an IconPropertiesPanel, or this cast fails.
		_tabbedPane.addTab(tab.getTabname(), (Component) tab);
	}

	private void buttonCmdActionPerformed(ActionEvent e)
	{
		// The event ID is the button code. Apply saves and stays open, while OK closes only when
		// the save succeeded, so a failed save keeps the edits on screen.
		if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON) {
			dispose();
		} else if (applyAction() && e.getID() == ButtonCmdPanel.OK_BUTTON) {
			dispose();
		}
	}

	/**
	 * Saves every tab to the node, in tab order; false when a tab could not be saved.
	 */
	boolean applyAction()
	{
		// With no node there is nothing to save, so OK simply closes.
		if (_node == null)
			return true;
		for (IconPropertiesPanel tab : _tabs) {
			// Stops at the first tab that refuses. Earlier tabs have already written to the node,
			// which then is neither marked dirty nor repainted.
			if (!tab.savePanel((NamedType) _node))
				return false;
		}
		_node.setDirty(true, true);
		if (_mapPanel != null)
			_mapPanel.paintMap();
		return true;
	}

	void tabbedSelectedAction()
	{
		// Forwards a tab change to the newly selected tab, if it is one of the dialog's panels.
		Component tab = _tabbedPane.getSelectedComponent();
		if (tab instanceof IconPropertiesPanel)
			((IconPropertiesPanel) tab).panelSelected();
	}

	public IconPropertiesGeneralPanel getTablePanel()
	{
		return _generalPanel;
	}

	public IconPropertiesDataSetPanel getDataSetEditor()
	{
		return _dataSetPanel;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public boolean isDebug()
	{
		// Follows the FINE level of this class's logger, so debug output is switched through
		// logging configuration.
		return Logger.getLogger(getClass().getName()).isLoggable(Level.FINE);
	}

	public void setIconCurveColors(String colors)
	{
		_generalPanel.setIconCurveColors(colors);
		// Marks the General tab modified so the new colors count as an unsaved edit.
		_generalPanel.setModified(true);
	}
}
