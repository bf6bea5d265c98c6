/*
 * Menu action that sets a layer's visible-scale limits in the glyph's global properties. "MAX" or
 * "MIN" stores the map's current scale as that limit, and "PROPERTIES" opens the layer's option
 * dialog. The last two cases then call zoomByFactor(1) on the map panel.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.properties.TSGlobalProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleActionListener implements ActionListener{

	String activity = null;
	String layerName = null;
	private final IconLocationSetLayerSelection selection;

	public ScaleActionListener(IconLocationSetLayerSelection _selection, String _activity, String _layerName) {
		this.selection = _selection;
		activity = _activity;
		layerName = _layerName;
	}

	public void actionPerformed(ActionEvent e) {
		// Nothing happens unless the selection's glyph is an IconGlyph.
		if (!(IconLocationSetLayerSelection.getGlyph(selection) instanceof IconGlyph)) {
			return;
		}

		TSGlobalProperties props = ( (IconGlyph) IconLocationSetLayerSelection.getSelectionGlyph(selection) ).
				getProperties();

		// The map scale is truncated to an int, so a scale of 25000.9 is stored as 25000.
		int currentScale = (int) IconLocationSetLayerSelection.getSelectedGlyph(selection).getMapPanel().
				viewport().computeMapScale();

		// Any other activity string resets both limits to the full int range, so the layer
		// shows at every scale.
		if (activity.equalsIgnoreCase("MAX")) {
			props.setMaximumScale(layerName, currentScale);
		} else if (activity.equals("MIN")) {
			props.setMinimumScale(layerName, currentScale);
		} else if (activity.equalsIgnoreCase("PROPERTIES")) {
			IconLocationSetLayerSelection.openOptionDialogFor(selection, layerName);
			IconLocationSetLayerSelection.getMapPanel(selection).zoomByFactor(1);
		} else {
			props.setMinimumScale(layerName, Integer.MIN_VALUE);
			props.setMaximumScale(layerName, Integer.MAX_VALUE);
			IconLocationSetLayerSelection.getPanel(selection).zoomByFactor(1);
		}
	}

}
