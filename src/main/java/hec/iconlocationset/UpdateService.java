/*
 * Found through the lookup. IconGlyph skips scheduling updates while getDefault returns null, and
 * DssDataReader.getDefault reuses the registered service when it is a DssDataReader.
 */
package hec.iconlocationset;

import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;

import java.util.List;

import rma.util.lookup.Lookup;

/**
 * Reads the data of icon nodes for a time window and puts it in their plot icons, telling the
 * listener when the icons have been updated. The implementation is found in the lookup.
 */
public abstract class UpdateService {

	/**
	 * The implementation in the lookup, or null when there is none.
	 */
	public static UpdateService getDefault() {
		// Looks the service up again on each call, so a service registered or removed later is
		// seen.
		return Lookup.getDefault().lookup(UpdateService.class);
	}

	/**
	 * Updates the plot icons of the nodes of the set for the provider's time window (only the
	 * active data when activeOnly; data read before is read again when forceUpdate), then calls
	 * listener.iconsUpdated().
	 */
	public abstract void updatePlotIcons(boolean activeOnly, boolean forceUpdate,
			IconLocationSet iconLocationSet, List<IconNode> nodes,
			TimeWindowProvider provider, UpdateServiceListener listener);
}
