/*
 * Holds one graphic symbol's name, index, drawn size and images, and looks a symbol up by name in
 * the default IconInfoSource list.
 */
package hec.iconlocationset.model;

import javax.swing.ImageIcon;

/**
 * One graphic symbol of iconimage.properties: its name, index, the image drawn on the map, the
 * image shown where the icon sits (location image) and the drawn size. IconInfoLoader fills the
 * fields after construction.
 */
public class IconInfo {

	public final String name;
	public final int index;
	/**
	 * Drawn size defaults to 20 by 20 until the loader sets other values.
	 */
	public int width = 20;
	public int height = 20;
	public String imageName;
	public String iconLocation;
	public ImageIcon imageIcon;
	public ImageIcon locationIcon;

	public IconInfo(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * The symbol of that name in iconimage.properties, or null.
	 */
	public static IconInfo find(String name) {
		// Linear search on every call; the first entry with an equal name wins, so a repeated name
		// hides the later entries.
		for (IconInfo info : IconInfoSource.getDefault().getIconInfoList()) {
			if (info.name.equals(name)) {
				return info;
			}
		}
		return null;
	}
}
