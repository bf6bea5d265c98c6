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
}
