// Stand-in for the maker's map library class hec.map.LocalPt: a point in screen pixels on the map canvas.
package hec.map;

public class LocalPt {

	public int x;
	public int y;

	public LocalPt() {
	}

	public LocalPt(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void init(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void init(LocalPt pt) {
		init(pt.x, pt.y);
	}

	/**
	 * The step from this point to pt: pt minus this.
	 */
	public LocalPt offset(LocalPt pt) {
		return new LocalPt(pt.x - x, pt.y - y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
