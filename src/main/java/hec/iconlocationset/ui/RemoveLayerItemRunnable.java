/*
 * Removes a deleted layer's entry from the layers combo on the event thread. It then rebuilds the
 * panel's active-layer list from the icon location set and passes the new count to the layers
 * renderer.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.model.IconLayerItem;

import javax.swing.JCheckBoxMenuItem;

class RemoveLayerItemRunnable implements Runnable
{
	final IconLayerItem item;
	final LayerAttributeListener listener;

	RemoveLayerItemRunnable(LayerAttributeListener l, IconLayerItem i)
	{
		listener = l;
		item = i;
	}

	public void run()
	{
		int count = listener.panel._layersCombo.getItemCount();
		String name = item.toString();
		JCheckBoxMenuItem mi = null;
		for (int i = 0; i < count; i++)
		{
			mi = (JCheckBoxMenuItem) listener.panel._layersCombo.getItemAt(i);
			// Only the first entry whose text equals the layer's toString() is removed; if none
			// matches, the combo is left as it was.
			if (name.equals(mi.getText()))
			{
				// no item stays chosen, so the combo chooses (and toggles) no other layer for the removed one
				listener.panel._layersCombo.setSelectedItem(null);
				listener.panel._layersCombo.removeItemAt(i);
				break;
			}
		}
		// The active layers are rebuilt even when no entry matched.
		listener.panel._activeLayers.clear();
		listener.panel._activeLayers.addAll(listener.panel._iconLocationSet.getActiveLayers());
		listener.panel._layersRenderer.setNumber(listener.panel._activeLayers.size());
	}
}
