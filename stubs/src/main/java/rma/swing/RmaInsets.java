// Stand-in for the maker's Swing library class rma.swing.RmaInsets: common insets (the digits are
// top, left, bottom, right) and a factory.
package rma.swing;

import java.awt.Insets;

public final class RmaInsets {

	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
	public static final Insets INSETS5550 = new Insets(5, 5, 5, 0);

	private RmaInsets() {
	}

	public static Insets insets(int top, int left, int bottom, int right) {
		return new Insets(top, left, bottom, right);
	}
}
