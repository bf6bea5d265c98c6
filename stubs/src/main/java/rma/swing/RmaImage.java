// Stand-in for the maker's Swing library class rma.swing.RmaImage: loads images from the class
// path (beside the asking object's class, or from the class path's root). An image not found
// gives null.
package rma.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public final class RmaImage {

	private RmaImage() {
	}

	public static ImageIcon getImageIcon(String name) {
		URL url = find(null, name);
		return (url == null) ? null : new ImageIcon(url);
	}

	/**
	 * The image named relative to the owner's class, else from the class path's root.
	 */
	public static Image loadURLImage(Object owner, String name) {
		URL url = find(owner == null ? null : owner.getClass(), name);
		return (url == null) ? null : Toolkit.getDefaultToolkit().getImage(url);
	}

	private static URL find(Class<?> owner, String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		URL url = null;
		if (owner != null) {
			url = owner.getResource(name);
		}
		String path = name.startsWith("/") ? name.substring(1) : name;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (url == null && loader != null) {
			url = loader.getResource(path);
		}
		if (url == null) {
			url = RmaImage.class.getClassLoader().getResource(path);
		}
		return url;
	}
}
