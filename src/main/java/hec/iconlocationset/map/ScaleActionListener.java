package hec.iconlocationset.map;

import hec.iconlocationset.properties.TSGlobalProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleActionListener implements ActionListener{

	String activity = null;
	String iconType = null;
	private final IconLocationSetLayerSelection selection;

	public ScaleActionListener(IconLocationSetLayerSelection _selection, String _activity, String _iconType) {
		this.selection = _selection;
		activity = _activity;
		iconType = _iconType;
	}

	public void actionPerformed(ActionEvent e) {
		if (!(IconLocationSetLayerSelection.getGlyph(selection) instanceof IconGlyph)) {
			return;
		}

		TSGlobalProperties props = ( (IconGlyph) IconLocationSetLayerSelection.getSelectionGlyph(selection) ).
				getProperties();

		// The current map scale becomes the new limit, truncated to an int.
		int currentScale = (int) IconLocationSetLayerSelection.getSelectedGlyph(selection).getMapPanel().
				viewport().computeMapScale();

		// Any other activity string resets both limits to the full int range, so the icon type
		// shows at every scale.
		if (activity.equalsIgnoreCase("MAX")) {
			props.setMaximumScale(iconType, currentScale);
		} else if (activity.equals("MIN")) {
			props.setMinimumScale(iconType, currentScale);
		} else if (activity.equalsIgnoreCase("PROPERTIES")) {
			IconLocationSetLayerSelection.openOptionDialogFor(selection, iconType);
			// A zoom factor of 1 keeps the current scale.
			IconLocationSetLayerSelection.getMapPanel(selection).zoomByFactor(1);
		} else {
			props.setMinimumScale(iconType, Integer.MIN_VALUE);
			props.setMaximumScale(iconType, Integer.MAX_VALUE);
			IconLocationSetLayerSelection.getPanel(selection).zoomByFactor(1);
		}
	}

}
