// Stand-in for the maker's map library class hec.map.MapPanel: the map view. It holds the glyphs of the
// open map objects, paints them on its MapCanvas through one viewport (world units, y up, fitted to
// the canvas), and hands the canvas's mouse events to its current MapMouseAdapter.
package hec.map;

import java.awt.BorderLayout;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MapPanel extends JPanel {

	/** Screen pixels per metre at 96 dots an inch, for the map scale. */
	private static final double PIXELS_PER_METRE = 96 / 0.0254;

	private final MapCanvas _mapCanvas;
	private final List<MapGlyph> _glyphs = new CopyOnWriteArrayList<>();
	private final Viewport _viewport = new Viewport();
	private final WorldRect _view = new WorldRect(0, 0, 1, 1);
	private MapMouseAdapter _mouseAdapter;

	public MapPanel() {
		super(new BorderLayout());
		_mapCanvas = new MapCanvas(this);
		add(_mapCanvas, BorderLayout.CENTER);
	}

	public MapCanvas getMapCanvas() {
		return _mapCanvas;
	}

	public List<MapGlyph> getGlyphs() {
		return Collections.unmodifiableList(_glyphs);
	}

	/**
	 * Opens a map object: loads it, makes its glyph (MapGlyphFactory) and adds it. The view goes to
	 * the extent of the first object.
	 */
	public MapGlyph addMapObject(MapObject mapObject) throws IOException {
		mapObject.load();
		MapGlyph glyph = MapGlyphFactory.createGlyph(this, mapObject);
		if (_glyphs.isEmpty()) {
			zoomToExtent(mapObject.getExtent());
		}
		_glyphs.add(glyph);
		paintMap();
		return glyph;
	}

	/**
	 * The first glyph whose class, or a superclass of it, has that name.
	 */
	public MapGlyph findGlyphOfClass(String className) {
		for (MapGlyph glyph : _glyphs) {
			for (Class<?> c = glyph.getClass(); c != null; c = c.getSuperclass()) {
				if (c.getName().equals(className)) {
					return glyph;
				}
			}
		}
		return null;
	}

	/**
	 * The first glyph that is an instance of glyphClass, and visible when visibleOnly.
	 */
	public MapGlyph findGlyphOfClass(Class<?> glyphClass, boolean visibleOnly) {
		for (MapGlyph glyph : _glyphs) {
			if (glyphClass.isInstance(glyph) && (!visibleOnly || glyph.isVisible())) {
				return glyph;
			}
		}
		return null;
	}

	/**
	 * The projection a glyph paints with; all glyphs share the panel's viewport.
	 */
	public Viewport scale(MapGlyph glyph) {
		return _viewport;
	}

	public Viewport viewport() {
		return _viewport;
	}

	/**
	 * Shows the whole extent with a margin of a twentieth each side; an empty extent changes nothing.
	 */
	private void zoomToExtent(WorldRect extent) {
		if (extent == null || extent.isEmpty()) {
			return;
		}
		double dx = Math.max(extent.width(), 1) / 20;
		double dy = Math.max(extent.height(), 1) / 20;
		_view.init(extent.xmin - dx, extent.ymin - dy, extent.xmax + dx, extent.ymax + dy);
		paintMap();
	}

	/**
	 * Shows a world area factor times smaller around the same centre (factor 2 zooms in twice, 0.5
	 * out); factor 1 only repaints.
	 */
	public void zoomByFactor(double factor) {
		double cx = (_view.xmin + _view.xmax) / 2;
		double cy = (_view.ymin + _view.ymax) / 2;
		double hw = _view.width() / factor / 2;
		double hh = _view.height() / factor / 2;
		_view.init(cx - hw, cy - hh, cx + hw, cy + hh);
		paintMap();
	}

	public void paintMap() {
		_mapCanvas.repaint();
	}

	/**
	 * Paints the canvas now and returns when it is done.
	 */
	public void waitforPaintComplete() {
		Runnable paint = () -> _mapCanvas.paintImmediately(0, 0, _mapCanvas.getWidth(), _mapCanvas.getHeight());
		if (SwingUtilities.isEventDispatchThread()) {
			paint.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(paint);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/**
	 * The canvas's mouse events go to adapter from now on; the previous one is told abort, the new
	 * one init.
	 */
	public void setMapMouseAdapter(MapMouseAdapter adapter) {
		if (_mouseAdapter != null) {
			_mapCanvas.removeMouseListener(_mouseAdapter);
			_mapCanvas.removeMouseMotionListener(_mouseAdapter);
			_mouseAdapter.abort();
		}
		_mouseAdapter = adapter;
		if (adapter != null) {
			_mapCanvas.addMouseListener(adapter);
			_mapCanvas.addMouseMotionListener(adapter);
			adapter.init();
		}
	}

	public MapMouseAdapter getMapMouseAdapter() {
		return _mouseAdapter;
	}

	/**
	 * World points to canvas pixels and back. The view area is fitted whole into the canvas, centred.
	 */
	public class Viewport {

		/** World units one canvas pixel spans. */
		public double unitsPerPixel() {
			double w = Math.max(_mapCanvas.getWidth(), 1);
			double h = Math.max(_mapCanvas.getHeight(), 1);
			return Math.max(_view.width() / w, _view.height() / h);
		}

		public void wp2lp(WorldPt wp, LocalPt lp) {
			double upp = unitsPerPixel();
			lp.x = (int) Math.round(_mapCanvas.getWidth() / 2.0 + (wp.x - (_view.xmin + _view.xmax) / 2) / upp);
			lp.y = (int) Math.round(_mapCanvas.getHeight() / 2.0 - (wp.y - (_view.ymin + _view.ymax) / 2) / upp);
		}

		public void lp2wp(LocalPt lp, WorldPt wp) {
			double upp = unitsPerPixel();
			wp.x = (_view.xmin + _view.xmax) / 2 + (lp.x - _mapCanvas.getWidth() / 2.0) * upp;
			wp.y = (_view.ymin + _view.ymax) / 2 - (lp.y - _mapCanvas.getHeight() / 2.0) * upp;
		}

		/**
		 * N of the map scale 1:N, taking world units as metres.
		 */
		public double computeMapScale() {
			return unitsPerPixel() * PIXELS_PER_METRE;
		}
	}
}
