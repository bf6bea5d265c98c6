// Stand-in for the maker's map library class hec.map.WorldPt: a point in world (map) units, y up.
package hec.map;

public class WorldPt {

	public double x;
	public double y;

	public WorldPt() {
	}

	public WorldPt(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void init(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
