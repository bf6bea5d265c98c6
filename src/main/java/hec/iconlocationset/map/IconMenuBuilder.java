/*
 * Builds the right-click popup menu for a map icon. The menu always opens with a title item and a
 * separator, and with no mode that is all it holds. A mode whose name contains "setup" in any case
 * gets editing items wired to the glyph; any other mode gets data items wired to the mode. Each
 * item's component name is the icon name, so a listener can tell which icon was clicked.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.a.Mode;
import hec.iconlocationset.model.IconNode;
import hec.map.MapGlyph;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaJPopupMenu;

public class IconMenuBuilder {

	public static final String PLOT = "Plot Parameter";
	public static final String PLOT_LIVE_DATA = "Plot Live Data";
	public static final String TABULATE = "Tabulate Parameter";
	public static final String DELETE = "Delete";
	public static final String MOVE = "Move";
	public static final String PROPERTIES = "Properties...";
	public static final String ICON_LEGEND = "Icon Legend";
	static public String VALIDATE = "Validate";

	/**
	 * The label doubles as the action command, since no other command is set; the command argument
	 * only becomes the component name.
	 */
	static protected void addMenuItem(JPopupMenu menu, String label,String command,
			ActionListener listener, boolean enabled) {
		JMenuItem menuItem = new JMenuItem(label);
		menuItem.setName(command);
		if (listener != null) {
			menuItem.addActionListener(listener);
		}
		menuItem.setEnabled(enabled);
		menu.add(menuItem);
	}

	static protected void addMenu(JPopupMenu menu, String label, String command,
			ActionListener listener, boolean enabled) {
		JMenu menuItem = new JMenu(label);
		menuItem.setName(command);
		if (listener != null) {
			menuItem.addActionListener(listener);
		}
		menuItem.setEnabled(enabled);
		menu.add(menuItem);
	}

	public static JPopupMenu buildPopupMenu(String iconName, Mode mode,
			IconNode selectedNode, MapGlyph glyph) {
		JPopupMenu popupMenu = null;

		popupMenu = new RmaJPopupMenu(iconName);
		addMenuItem(popupMenu, iconName, iconName, null, true);
		popupMenu.addSeparator();

		if (mode == null) {
			return popupMenu;
		}

		String modeName = mode.getName();

		if (modeName.toLowerCase().indexOf("setup") != -1) {
			// Set up Mode Selected
			addMenuItem(popupMenu, MOVE, iconName, (ActionListener)glyph, true);
			addMenuItem(popupMenu, "Copy", iconName, (ActionListener)glyph,
					true);
			addMenuItem(popupMenu, "Paste", iconName, (ActionListener)glyph,
					true);
			addMenuItem(popupMenu, DELETE, iconName, (ActionListener)glyph, true);
			popupMenu.addSeparator();
			addMenuItem(popupMenu, PROPERTIES, iconName, (ActionListener)glyph, true);

		} else {
			// Outside setup mode the node must not be null. With 2 active of 5 valid names, both
			// the Plot and Plot All groups appear; with 0 of 0, neither does.
			int activeSize = selectedNode.getActiveDataNameList().size();
			int validSize = selectedNode.getAllValidDataNameList().size();

			if (activeSize > 0) {
				addMenuItem(popupMenu, "Plot", iconName, (ActionListener)mode, true);
				addMenuItem(popupMenu, "Tabulate", iconName, (ActionListener)mode, true);
				addMenuItem(popupMenu, "Excel", iconName, (ActionListener)mode, true);
			}

			if (activeSize != validSize) {
				// Boolean.getBoolean reads a system property and is true only for the text "true"
				// in any case, so the All items show unless that property is set that way.
				if (!Boolean.getBoolean("icon.plot.all.disabled")) {
					addMenuItem(popupMenu, "Plot All", iconName, (ActionListener)mode, true);
					addMenuItem(popupMenu, "Tabulate All", iconName, (ActionListener)mode, true);
					addMenuItem(popupMenu, "Excel All", iconName, (ActionListener)mode, true);
				}
			}

			if (selectedNode.getPlotIcon() != null) {
				popupMenu.addSeparator();
				addMenuItem(popupMenu, IconMenuBuilder.ICON_LEGEND, iconName, (ActionListener)glyph,
						true);
			}
		}

		return popupMenu;

	}

}
