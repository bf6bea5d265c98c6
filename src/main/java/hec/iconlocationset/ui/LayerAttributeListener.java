package hec.iconlocationset.ui;

import hec.event.AttributeAddRemoveListener;
import hec.event.AttributeChangedListener;
import hec.iconlocationset.model.IconLayerItem;

import java.awt.EventQueue;

import javax.swing.JCheckBoxMenuItem;

/**
 * Keeps the layers combo in step with layer attributes added, removed or toggled in the model.
 */
public class LayerAttributeListener implements AttributeAddRemoveListener, AttributeChangedListener
{
	final IconComboboxPanel panel;

	public LayerAttributeListener(IconComboboxPanel p)
	{
		panel = p;
	}
	/**
	 * This will handle Attribute add changes.  If the Attribute is an
	 * IconLayerItem then the layer name is added to the panel.layersCombo.
	 */
	public void attributeAdded(String attributeType, Object value)
    {
		if (value instanceof IconLayerItem)
		{
			IconLayerItem layerItem = (IconLayerItem) value;
			// The trimmed layer name becomes the menu item label.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(layerItem.toString().trim());
			panel._layersCombo.addItem(item);
			panel.layerSelected(item.getText(), layerItem.isShow());
		}
    }
	/**
	 * This will call a RemoveLayerItemRunnable invokeLater runnable
	 * @see RemoveLayerItemRunnable
	 */
	public void attributeRemoved(String attributeType, Object value)
	{
		if (value instanceof IconLayerItem)
		{
			IconLayerItem layerItem = (IconLayerItem) value;
			// Removal is queued, so the combo and the active-layer count change only after the
			// current event finishes.
			EventQueue.invokeLater(new RemoveLayerItemRunnable(this,layerItem));
		}
	}
	/**
	 * This will select or de-select the layer in the panel.layersCombo.
	 * @see IconComboboxPanel#layerSelected(String, boolean)
	 */
    public void attributeChanged(String attributeType, String attributeName, boolean newValue)
    {
    	// Changes the panel makes itself arrive while it is updating and are ignored here, so they
    	// are not applied twice.
    	if (IconComboboxPanel.isUpdating(panel)) // Updating so don't process
			return;

		panel.layerSelected(attributeName, newValue);
		// Check marks are drawn by the renderer, so a repaint is needed for the new state to show.
		panel._layersCombo.repaint();
    }
}
