/*
 * Serializable layer entry identified only by its name. Equality and hash code both use the name,
 * so two items with equal names count as the same layer in sets and maps. It also carries a
 * description, a template name, a module state and shown and visible-in-all-layers flags, both of
 * which start true.
 */
package hec.iconlocationset.model;

import java.io.Serializable;

public class IconLayerItem implements Serializable {

		public static final int NO_MODULE			= 0;
		public static final int DATA_ACQ_MODULE		= 1;
		public static final int DATA_VIS_MODULE		= 2;
		public static final int MODELING_MODULE		= 4;

		public String name;
		public String description;
		public String templateName;
		public int moduleState = 0;
		private boolean shown = true;
		private boolean visibleInAllLayers = true;

		/**
		 * The no-argument constructor uses an empty name rather than null, so hashCode and the
		 * name-based equals can run on the new item.
		 */
		public IconLayerItem() {
			name = "";
		}

		public IconLayerItem(String aName) {
			if (aName == null || aName.isEmpty()) {
				throw new IllegalArgumentException(
						"Layer name can not be null or empty");
			}
			name = aName;
		}

		@SuppressWarnings("hiding")
		public void setVisibleInAllLayers(boolean visibleInAllLayers) {
			this.visibleInAllLayers = visibleInAllLayers;
		}

		public boolean isVisibleInAllLayers() {
			return visibleInAllLayers;
		}

		public boolean isShow() {
			return shown;
		}

		public void setShown(boolean shown) {
			this.shown = shown;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public boolean equals(Object obj) {
			// Any object that is not an IconLayerItem, including null, is unequal. Otherwise the
			// call goes to the typed overload that compares names.
			if (obj instanceof IconLayerItem) {
				return equals((IconLayerItem) obj);
			} else {
				return false;
			}
		}

		/**
		 * Compares the name of this icon layer item with the name of the
		 * incoming item.
		 * 
		 * @param item
		 *            - the incoming icon layer item.
		 * @return true if the names are the same, false otherwise.
		 */
		public boolean equals(IconLayerItem item) {
			boolean retval = false;
			if (item != null) {
				retval = item.name.equals(this.name);
			}
			return retval;
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}
	}
