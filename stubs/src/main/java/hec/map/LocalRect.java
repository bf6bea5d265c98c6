// Stand-in for the maker's map library class hec.map.LocalRect: a box in screen pixels (left, top, right, bottom).
package hec.map;

public class LocalRect {

	public int l;
	public int t;
	public int r;
	public int b;

	public LocalRect() {
	}

	public LocalRect(int l, int t, int r, int b) {
		init(l, t, r, b);
	}

	public void init(int l, int t, int r, int b) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
	}

	public boolean contains(LocalPt pt) {
		return pt.x >= l && pt.x <= r && pt.y >= t && pt.y <= b;
	}
}
