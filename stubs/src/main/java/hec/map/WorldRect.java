// Stand-in for the maker's map library class hec.map.WorldRect: a box in world units, y up.
// A new WorldRect is empty; add grows it to hold points.
package hec.map;

public class WorldRect {

	public double xmin = Double.POSITIVE_INFINITY;
	public double ymin = Double.POSITIVE_INFINITY;
	public double xmax = Double.NEGATIVE_INFINITY;
	public double ymax = Double.NEGATIVE_INFINITY;

	public WorldRect() {
	}

	public WorldRect(double xmin, double ymin, double xmax, double ymax) {
		init(xmin, ymin, xmax, ymax);
	}

	public void init(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	public boolean isEmpty() {
		return xmax < xmin || ymax < ymin;
	}

	public void add(WorldPt pt) {
		xmin = Math.min(xmin, pt.x);
		xmax = Math.max(xmax, pt.x);
		ymin = Math.min(ymin, pt.y);
		ymax = Math.max(ymax, pt.y);
	}

	public double width() {
		return xmax - xmin;
	}

	public double height() {
		return ymax - ymin;
	}
}
