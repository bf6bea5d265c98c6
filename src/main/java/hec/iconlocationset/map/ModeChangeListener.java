/*
 * Applies the newly looked-up mode to the layer selection whenever the lookup result changes.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.a.Mode;

import java.util.Collection;

import rma.util.lookup.LookupEvent;
import rma.util.lookup.LookupListener;

class ModeChangeListener implements  LookupListener{

	private final IconLocationSetLayerSelection selection;

	ModeChangeListener(IconLocationSetLayerSelection _selection) {
		this.selection = _selection;
	}

	public void resultChanged( LookupEvent le ) {
		Collection<? extends Mode> modes = selection.lookupResult.allInstances();
		// An empty result leaves the current mode in place; when there are several, only the first
		// is applied.
		if ( !modes.isEmpty() ) {
			IconLocationSetLayerSelection.applyMode(selection,
					modes.toArray(new Mode[0])[0]);
		}
	}
}
