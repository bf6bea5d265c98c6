/*
 * Each paint first compares the lookup's Mode with the last one seen. scheduleUpdate then compares
 * the mode name and time window with the last ones and, when they differ, queues a
 * PlotIconBatchUpdater on one shared daemon thread; that batch fills the nodes' plot icons, which
 * a later paint draws. Painting records every drawn node's bounds in _drawnBounds, replaced as a
 * whole at the end, and findNodes, selectNode and drawSelectedNode pick and outline nodes from
 * that map instead of recomputing geometry. The selections list is guarded by its own lock, and
 * the update flags are volatile.
 */
package hec.iconlocationset.map;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.heclib.util.ObjectContainer;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.UpdateService;
import hec.iconlocationset.a.DefaultDoubleClickAction;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.action.DeleteNodePropertiesAction;
import hec.iconlocationset.action.EditNodePropertiesAction;
import hec.iconlocationset.action.MoveIconAction;
import hec.iconlocationset.action.PasteIconAction;
import hec.iconlocationset.action.ShowIconLegendAction;
import hec.iconlocationset.model.IconInfo;
import hec.iconlocationset.model.IconInfoSource;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.PhotoViewerIcon;
import hec.iconlocationset.model.PhotoViewerInfo;
import hec.iconlocationset.model.TsDataSetName;
import hec.iconlocationset.properties.TSGlobalProperties;
import hec.map.JLayerSelectionParent;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.util.lookup.Lookup;

/**
 * The host's glyph of an IconLocationSet: paints each visible node's icon (by its icon type) and
 * label at its location, following the global properties of the node's layer, keeps the selected
 * nodes, adds nodes in a mode that may create them, and handles the setup-mode menu items that
 * IconMenuBuilder builds with the glyph as listener (item text = action, item name = node name).
 * Data for the plot icons is read in the background by the UpdateService, when the mode or the
 * time window changes or the set has changed.
 * <p>
 * The icon size of a layer (TSGlobalProperties.getIconSize) is a factor: a graphic symbol is drawn
 * at its own size (iconimage.properties) times the factor, or at the layer's custom graphic size
 * for 0; thumbnail plots and colour bars at the layer's custom sizes times the factor (at least 1).
 */
public class IconGlyph extends MapGlyph implements ActionListener {

	/**
	 * The photo type is the last entry of IconNode.IconTypes.
	 */
	static final int PHOTO = IconNode.IconTypes.length - 1;
	static final Color SELECTION_COLOR = new Color(0, 110, 230);

	// one update after the other, off the Swing thread
	private static final ExecutorService UPDATES = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Icon updates");
		t.setDaemon(true);
		return t;
	});

	/**
	 * Guarded by synchronizing on the list itself; every read and write below does so.
	 */
	final List<Selection> selections = new ArrayList<Selection>();
	/** Scaled graphic symbols by name and size; cleared when the set changes. */
	final Map<String, ImageIcon> iconCache = new ConcurrentHashMap<String, ImageIcon>();
	/**
	 * True at start and after a mode change, so that paint queues an update even when the window
	 * is unchanged; scheduleUpdate clears it.
	 */
	volatile boolean updateNeeded = true;
	/**
	 * paint resets it to false after scheduling.
	 */
	volatile boolean iconsUpdated = false;
	volatile boolean forceUpdate = false;

	/**
	 * Loaded lazily by getProperties and kept for the life of the glyph.
	 */
	private TSGlobalProperties _properties;
	private Mode _lastMode;
	/**
	 * The mode name and window values of the last queued update, as "name;start;end".
	 */
	private String _lastTimeWindow;
	/**
	 * Set by the Copy menu item and passed to a later Paste; null before any Copy.
	 */
	private IconNode _copiedNode;
	/** Where each node was drawn by the last paint, in drawing order. */
	private volatile Map<IconNode, LocalRect> _drawnBounds = new LinkedHashMap<IconNode, LocalRect>();
	/** The photo icons of the nodes that show a photo. */
	private final Map<IconNode, PhotoViewerIcon> _photoIcons = new ConcurrentHashMap<IconNode, PhotoViewerIcon>();

	public IconGlyph(MapPanel mapPanel, MapObject map) {
		super(mapPanel, map);
		getIconLocationSet().addPropertyChangeListener(new IconGlyphChangeListener(this));
		// Loads the properties at construction rather than at the first paint.
		getProperties();
		if (mapPanel != null) {
			// Replaces the panel's mouse adapter, so mouse handling on this map goes through the
			// icon-set adapter.
			mapPanel.setMapMouseAdapter(new IconSetMouseAdapter(mapPanel, mapPanel.getMapCanvas()));
		}
	}

	public IconLocationSet getIconLocationSet() {
		return (IconLocationSet) getMap();
	}

	static List<IconNode> getIconNodes(IconGlyph glyph) {
		// Returns a copy, so callers iterate without touching the set's own list.
		return new ArrayList<IconNode>(glyph.getIconLocationSet().getIconNodes());
	}

	static Mode getMode() {
		// Read afresh on every use, because the host swaps the registered Mode when the mode
		// changes.
		return Lookup.getDefault().lookup(Mode.class);
	}

	/**
	 * The global properties, read once (loadProperties).
	 */
	public synchronized TSGlobalProperties getProperties() {
		if (_properties == null) {
			_properties = loadProperties();
		}
		return _properties;
	}

	/**
	 * The properties saved in the workspace's shared/timeSeries.properties (the project found as
	 * the layers' attribute set finds it).
	 */
	public static TSGlobalProperties loadProperties() {
		TSGlobalProperties props = new TSGlobalProperties();
		// A project in the lookup wins over the current one; with neither, loadProperties runs
		// with no file set.
		Project project = Lookup.getDefault().lookup(Project.class);
		if (project == null) {
			project = Project.getCurrentProject();
		}
		if (project != null) {
			props.setFile(new RmaFile(project.getWorkspacePath(), "shared/timeSeries.properties"));
		}
		props.loadProperties();
		return props;
	}

	@Override
	public ModelDrawingAttributeSet getAttributeSet() {
		return IconLocationSet.getLayerAttributeSet();
	}

	@Override
	public ManagerGlyphSelection createLayerSelection(JLayerSelectionParent layers, JFrame parentFrame) {
		return new IconLocationSetLayerSelection(layers, parentFrame, getMapPanel(), this);
	}

	/**
	 * The layer whose properties the node is drawn with: the first active layer of the set that
	 * one of the node's active data names is in, else the first active layer (for a null node
	 * too), else "".
	 */
	public String getActiveLayerName(IconNode node) {
		List<String> layers = getIconLocationSet().getActiveLayers();
		if (node != null) {
			// Layers are scanned in the set's active order, so the first match wins: with active
			// layers [A, B] and the node's names only in B, the result is B.
			for (String layer : layers) {
				for (Object o : node.getActiveDataNameList()) {
					if (((TsDataSetName) o).layers.contains(layer)) {
						return layer;
					}
				}
			}
		}
		return layers.isEmpty() ? "" : layers.get(0);
	}

	public void setModified(boolean b) {
		getIconLocationSet().setModified(b);
		// Only marking the set modified repaints; clearing the flag does not.
		if (b) {
			getMapPanel().paintMap();
		}
	}

	/**
	 * A data name new to a node gets the current mode with a graphic symbol.
	 */
	public void setDefaultModeForDataSet(TsDataSetName name) {
		Mode mode = getMode();
		// A negative icon type means the mode has none yet for this name; a name that already has
		// one is left as it is.
		if (name != null && mode != null && name.getIconType(mode.getName()) < 0) {
			name.addModule(mode.getName(), Integer.valueOf(IconNode.IconType.GRAPHIC_SYMBBOL.ordinal()));
		}
	}

	// ------------------------------------------------------------ icons

	public String[] getIconNames() {
		List<IconInfo> infos = new ArrayList<IconInfo>(IconInfoSource.getDefault().getIconInfoList());
		// Names come back ordered by each IconInfo's index, not in the source's order.
		infos.sort((a, b) -> Integer.compare(a.index, b.index));
		String[] names = new String[infos.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = infos.get(i).name;
		}
		return names;
	}

	/**
	 * The icon size of the first selected node's layer (else of the first active layer).
	 */
	public int getIconOverrideSize() {
		List<IconNode> selected = getSelectedObjects();
		return getProperties().getIconSize(getActiveLayerName(selected.isEmpty() ? null : selected.get(0)));
	}

	/**
	 * Width and height of the graphic symbol at the icon size (see the class comment); the custom
	 * graphic size for a symbol not in iconimage.properties.
	 */
	public int[] getIconWidthAndHeight(String iconName, int size) {
		return iconWidthAndHeight(iconName, size, getActiveLayerName(null));
	}

	int[] iconWidthAndHeight(String iconName, int size, String layer) {
		IconInfo info = IconInfo.find(iconName);
		// A size of 0 or less, or an unknown symbol, uses the layer's custom graphic size without
		// scaling; otherwise a 16x12 symbol at size 2 comes out as 32x24.
		if (size <= 0 || info == null) {
			return new int[] { getProperties().getCustomGraphicWidth(layer), getProperties().getCustomGraphicHeight(layer) };
		}
		return new int[] { info.width * size, info.height * size };
	}

	/**
	 * The graphic symbol's image at the icon size; null when there is no such symbol.
	 */
	public ImageIcon getIconImage(String name, int size) {
		return iconImage(name, size, getActiveLayerName(null));
	}

	ImageIcon iconImage(String name, int size, String layer) {
		IconInfo info = IconInfo.find(name);
		if (info == null || info.imageIcon == null) {
			return null;
		}
		int[] wh = iconWidthAndHeight(name, size, layer);
		// The key is the name plus the pixel size, e.g. "X/32x24", so each symbol is scaled once
		// per size.
		String key = name + "/" + wh[0] + "x" + wh[1];
		ImageIcon icon = iconCache.get(key);
		if (icon == null) {
			// Scaled smoothly from the symbol's own image, then kept in iconCache.
			icon = new ImageIcon(info.imageIcon.getImage().getScaledInstance(wh[0], wh[1], Image.SCALE_SMOOTH));
			iconCache.put(key, icon);
		}
		return icon;
	}

	/**
	 * The node's plot icon, else the image of its graphic symbol; null for a dot, a photo, none or
	 * a symbol without image.
	 */
	public Icon getIcon(IconNode node) {
		Icon plot = node.getPlotIcon();
		// A plot icon takes precedence over any graphic symbol.
		if (plot != null) {
			return plot;
		}
		// Without a plot icon, every type except graphic symbol gives null; drawIcon draws null as
		// a dot unless the type is none or photo.
		if (node.getIconType(true) != IconNode.IconType.GRAPHIC_SYMBBOL.ordinal()) {
			return null;
		}
		String layer = getActiveLayerName(node);
		return iconImage(node.getIconName(), getProperties().getIconSize(layer), layer);
	}

	/**
	 * The icon type (index in IconNode.IconTypes) shown for the first selected node; -1 when none
	 * is selected.
	 */
	public int getIconType() {
		List<IconNode> selected = getSelectedObjects();
		return selected.isEmpty() ? -1 : selected.get(0).getIconType(true);
	}

	public int getNumPlotIcons() {
		return getIconLocationSet().getIconNodes().size();
	}

	/**
	 * The plot icon of the node at the index; null for a node without one.
	 */
	public PlotIconBase getPlotIcon(int index) {
		List<IconNode> nodes = getIconNodes(this);
		return index < nodes.size() ? nodes.get(index).getPlotIcon() : null;
	}

	// ------------------------------------------------------------ painting

	@Override
	public void paint(Graphics g, MapPanel.Viewport scale) {
		List<IconNode> nodes = getIconNodes(this);
		Mode mode = getMode();
		// A mode change tells every node first, then sets updateNeeded so an update runs even when
		// the window is unchanged.
		if (mode != _lastMode) {
			_lastMode = mode;
			for (IconNode node : nodes) {
				node.modeChanged();
			}
			updateNeeded = true;
		}
		// Called on every paint; scheduleUpdate decides by itself whether anything changed.
		scheduleUpdate(mode);
		iconsUpdated = false;

		TSGlobalProperties props = getProperties();
		// the layers' scale limits are whole numbers, taken as the map scale without its fraction
		double mapScale = Math.floor(scale.computeMapScale());
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Map<IconNode, LocalRect> bounds = new LinkedHashMap<IconNode, LocalRect>();
		List<Rectangle> labels = new ArrayList<Rectangle>();
		for (IconNode node : nodes) {
			if (!node.isVisible()) {
				continue;
			}
			String layer = getActiveLayerName(node);
			// A node outside its layer's scale range is neither drawn nor pickable, because it
			// gets no bounds; the floor of 2500.7 is 2500, which passes a maximum of 2500.
			if (mapScale < props.getMinimumScale(layer) || mapScale > props.getMaximumScale(layer)) {
				continue;
			}
			LocalPt pt = new LocalPt();
			scale.wp2lp(node.getLocation(), pt);
			Icon icon = getIcon(node);
			LocalRect r = drawIcon(g2, node, icon, layer, pt, isSelected(node));
			bounds.put(node, r);
			if (props.drawLabels(layer)) {
				// labels collects the rectangles of labels already drawn in this paint, so later
				// labels can avoid them.
				drawLabel(g2, node, icon, layer, pt, r, labels);
			}
		}
		// Replaced as a whole, so findNodes sees either the previous paint's map or this one,
		// never a half-built map.
		_drawnBounds = bounds;
		// Photo icons of nodes that were removed from the set or are no longer of photo type are
		// stopped with done and dropped.
		_photoIcons.entrySet().removeIf(e -> {
			boolean gone = !nodes.contains(e.getKey()) || e.getKey().getIconType(true) != PHOTO;
			if (gone) {
				e.getValue().done();
			}
			return gone;
		});
	}

	/**
	 * Starts a background update of the plot icons when an update service exists and the mode or
	 * its time window changed, or an update is needed.
	 */
	void scheduleUpdate(Mode mode) {
		// Without a mode, a time window provider or an update service, nothing is queued, and
		// updateNeeded stays as it is for a later paint.
		if (mode == null || mode.getTimeWindowProvider() == null || UpdateService.getDefault() == null) {
			return;
		}
		TimeWindowProvider provider = mode.getTimeWindowProvider();
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		provider.getTimeWindow(start, end);
		String window = mode.getName() + ";" + start.value() + ";" + end.value();
		// _lastTimeWindow is recorded before queuing, so repaints while the batch runs do not
		// queue the same window again.
		if (updateNeeded || forceUpdate || !window.equals(_lastTimeWindow)) {
			updateNeeded = false;
			_lastTimeWindow = window;
			UPDATES.execute(new PlotIconBatchUpdater(this, getIconLocationSet(), mode));
		}
	}

	/**
	 * Draws the node's icon centred on pt and returns its bounds.
	 */
	LocalRect drawIcon(Graphics2D g, IconNode node, Icon icon, String layer, LocalPt pt, boolean selected) {
		TSGlobalProperties props = getProperties();
		int type = node.getIconType(true);
		int size = props.getIconSize(layer);
		if (icon instanceof PlotIconBase) {
			PlotIconBase plot = (PlotIconBase) icon;
			boolean thumb = type == IconNode.IconType.THUMBNAIL_PLOT.ordinal();
			// Plot sizes are multiplied by the factor, with 0 or less treated as 1, so a 40x30
			// thumbnail at size 2 becomes 80x60; other plot icons take the colour bar size.
			int f = Math.max(1, size);
			plot.setSize(thumb ? new Dimension(props.getCustomThumbWidth(layer) * f, props.getCustomThumbHeight(layer) * f)
					: new Dimension(props.getCustomColorWidth(layer) * f, props.getCustomColorHeight(layer) * f));
			plot.setSelected(selected);
			int w = plot.getIconWidth();
			int h = plot.getIconHeight();
			// Centred on the node's point: an 80x60 icon at (200,100) is drawn from (160,70).
			int x = pt.x - w / 2;
			int y = pt.y - h / 2;
			plot.paintIcon(getMapPanel().getMapCanvas(), g, x, y);
			// The icon also keeps its drawn rectangle, besides the bounds returned.
			plot.setDrawnRectangle(x, y, x + w, y + h);
			return new LocalRect(x, y, x + w, y + h);
		}
		// A photo with no image yet falls through and gets only the small picking box below.
		PhotoViewerIcon photo = type == PHOTO ? getPhotoIcon(node) : null;
		if (photo != null && photo.haveImage()) {
			LocalRect r = photo.getRectangle();
			// The photo's rectangle is relative to the node's point, so it is shifted by pt.
			r = new LocalRect(pt.x + r.l, pt.y + r.t, pt.x + r.r, pt.y + r.b);
			photo.paintIcon(getMapPanel().getMapCanvas(), g, r.l, r.t);
			if (selected) {
				g.setColor(SELECTION_COLOR);
				g.drawRect(r.l - 3, r.t - 3, r.r - r.l + 5, r.b - r.t + 5);
			}
			return r;
		}
		if (type == IconNode.IconType.NONE.ordinal() || type == PHOTO) {
			// nothing drawn; a small box still picks the node
			return new LocalRect(pt.x - 4, pt.y - 4, pt.x + 4, pt.y + 4);
		}
		int[] wh = iconWidthAndHeight(node.getIconName(), size, layer);
		// A null icon here means a dot type or a symbol without an image. It is drawn as a filled
		// oval two thirds of the symbol size, at least 6 pixels on each side: 16x12 becomes 10x8.
		boolean dot = icon == null;
		if (dot) {
			wh[0] = Math.max(6, wh[0] * 2 / 3);
			wh[1] = Math.max(6, wh[1] * 2 / 3);
		}
		int x = pt.x - wh[0] / 2;
		int y = pt.y - wh[1] / 2;
		Color bg = props.getBackgroundColor(layer);
		if (bg != null) {
			g.setColor(bg);
			g.fillRect(x, y, wh[0], wh[1]);
		}
		if (dot) {
			g.setColor(props.getLabelForeground(layer));
			g.fillOval(x, y, wh[0], wh[1]);
		} else {
			icon.paintIcon(getMapPanel().getMapCanvas(), g, x, y);
		}
		if (selected) {
			g.setColor(SELECTION_COLOR);
			g.setStroke(new BasicStroke(2));
			g.drawRect(x - 2, y - 2, wh[0] + 4, wh[1] + 4);
			// The stroke goes back to width 1 so that later drawing is not thickened.
			g.setStroke(new BasicStroke(1));
		}
		return new LocalRect(x, y, x + wh[0], y + wh[1]);
	}

	/**
	 * The icon of the node's photo named by getPhotoIconName, made again when that photo changed;
	 * it repaints the map when a new image is read.
	 */
	private PhotoViewerIcon getPhotoIcon(IconNode node) {
		PhotoViewerInfo info = null;
		// The first photo info whose name matches is used; with no match, info stays null.
		for (PhotoViewerInfo i : node.getPhotoInfoList()) {
			if (i.name.equals(node.getPhotoIconName())) {
				info = i;
				break;
			}
		}
		PhotoViewerIcon icon = _photoIcons.get(node);
		// The icon is rebuilt when the chosen photo's URL, refresh interval, size or fade changed,
		// or when no matching photo remains; the old icon is stopped with done.
		if (icon != null && (info == null || !photoKey(info).equals(photoKey(icon.getPhotoViewerInfo())))) {
			_photoIcons.remove(node).done();
			icon = null;
		}
		// With no matching photo and no existing icon, null is returned and the node is drawn as a
		// picking box.
		if (icon == null && info != null) {
			icon = new PhotoViewerIcon(getMapPanel().getMapCanvas(), info);
			_photoIcons.put(node, icon);
		}
		return icon;
	}

	private static String photoKey(PhotoViewerInfo info) {
		return info.url + "|" + info.refreshInterval + "|" + info.xSize + "x" + info.ySize + "|" + info.fade;
	}

	/**
	 * Draws the node's label beside its icon (at the node's label position), unless labels may
	 * not overlap and it would overlap one drawn before.
	 */
	void drawLabel(Graphics2D g, IconNode node, Icon icon, String layer, LocalPt pt, LocalRect r, List<Rectangle> labels) {
		TSGlobalProperties props = getProperties();
		ObjectContainer oc = new ObjectContainer();
		String text = node.getLabelData(oc, icon);
		if (text == null || text.isEmpty()) {
			return;
		}
		g.setFont(props.getFont(layer));
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(text) + 4;
		int h = fm.getHeight();
		int x;
		int y;
		// Position 1 is left of the icon, 2 above, 3 below and 4 centred on the point; any other
		// value puts the label to the right. All except centred leave a 2-pixel gap.
		switch (node.getLabelPosition()) {
		case 1: x = r.l - 2 - w; y = pt.y - h / 2; break;
		case 2: x = pt.x - w / 2; y = r.t - 2 - h; break;
		case 3: x = pt.x - w / 2; y = r.b + 2; break;
		case 4: x = pt.x - w / 2; y = pt.y - h / 2; break;
		default: x = r.r + 2; y = pt.y - h / 2;
		}
		Rectangle label = new Rectangle(x, y, w, h);
		// When labels may not overlap, a label that meets one drawn earlier in this paint is
		// skipped, so earlier nodes win.
		if (!props.overlapLabels(layer)) {
			for (Rectangle other : labels) {
				if (other.intersects(label)) {
					return;
				}
			}
		}
		labels.add(label);
		// getLabelData may put a Color in the container, which then replaces the layer's
		// background for this label.
		Color bg = oc.object instanceof Color ? (Color) oc.object : props.getBackgroundColor(layer);
		if (bg != null) {
			g.setColor(bg);
			g.fillRect(x, y, w, h);
		}
		g.setColor(props.getLabelForeground(layer));
		g.drawString(text, x + 2, y + fm.getAscent());
	}

	/**
	 * Draws the node's outline where it is now; while moving in XOR mode, so drawing it twice
	 * wipes it out again.
	 */
	public void drawSelectedNode(Graphics g, MapPanel.Viewport scale, IconNode node, boolean bFlush, boolean moving) {
		LocalPt pt = new LocalPt();
		scale.wp2lp(node.getLocation(), pt);
		LocalRect r = _drawnBounds.get(node);
		// Uses a 16x16 box for a node that the last paint did not draw.
		int w = r == null ? 16 : r.r - r.l;
		int h = r == null ? 16 : r.b - r.t;
		g.setColor(moving ? Color.black : SELECTION_COLOR);
		if (moving) {
			g.setXORMode(Color.white);
		}
		g.drawRect(pt.x - w / 2 - 2, pt.y - h / 2 - 2, w + 4, h + 4);
		// Returns to paint mode so later drawing does not XOR.
		g.setPaintMode();
		if (bFlush) {
			// sync pushes the drawing to the screen at once.
			Toolkit.getDefaultToolkit().sync();
		}
	}

	// ------------------------------------------------------------ selection

	boolean isSelected(IconNode node) {
		synchronized (selections) {
			for (Selection s : selections) {
				// Compares by identity, not equals.
				if (s.object == node) {
					return true;
				}
			}
		}
		return false;
	}

	public List<IconNode> getSelectedObjects() {
		List<IconNode> nodes = new ArrayList<IconNode>();
		synchronized (selections) {
			for (Selection s : selections) {
				nodes.add((IconNode) s.object);
			}
		}
		return nodes;
	}

	public void clearSelection() {
		synchronized (selections) {
			selections.clear();
		}
		setRepaintNeeded(true);
		getMapPanel().paintMap();
	}

	/**
	 * The nodes drawn at the point, the one drawn last (on top) first; empty when none.
	 */
	public List<IconNode> findNodes(LocalPt pt) {
		List<IconNode> found = new ArrayList<IconNode>();
		List<IconNode> nodes = getIconLocationSet().getIconNodes();
		for (Map.Entry<IconNode, LocalRect> e : _drawnBounds.entrySet()) {
			LocalRect r = e.getValue();
			// Allows a 2-pixel margin around each bound and keeps only nodes still in the set;
			// inserting at 0 reverses drawing order, so the node painted last comes first.
			if (pt.x >= r.l - 2 && pt.x <= r.r + 2 && pt.y >= r.t - 2 && pt.y <= r.b + 2 && nodes.contains(e.getKey())) {
				found.add(0, e.getKey());
			}
		}
		return found;
	}

	/**
	 * Selects the top node at the point; without appending the selection is cleared first.
	 */
	public IconNode selectNode(LocalPt pt, boolean appending, boolean keepSelected) {
		List<IconNode> found = findNodes(pt);
		if (!appending) {
			// The selection is cleared even when nothing is hit, so a click on empty map deselects
			// everything.
			clearSelection();
		}
		if (found.isEmpty()) {
			return null;
		}
		return selectNode(found.get(0), appending, keepSelected);
	}

	public IconNode selectNode(String name, boolean appending, boolean keepSelected) {
		return selectNode(getIconLocationSet().findNode(name), appending, keepSelected);
	}

	/**
	 * Selects the node, alone (a selected node keeps the selection as it is) or (appending) besides
	 * the selected ones; appending on a selected node deselects it and returns null, unless keepSelected.
	 */
	public IconNode selectNode(IconNode node, boolean appending, boolean keepSelected) {
		if (node == null) {
			return null;
		}
		IconNode result = node;
		synchronized (selections) {
			// isSelected takes the same lock again, which Java's reentrant monitors allow.
			boolean selected = isSelected(node);
			// With A selected: a plain click on B selects only B, an appending click on B selects
			// A and B, and an appending click on A removes A and returns null.
			if (!appending && !selected) {
				selections.clear();
				selections.add(new Selection(node));
			} else if (!selected) {
				selections.add(new Selection(node));
			} else if (appending && !keepSelected) {
				selections.removeIf(s -> s.object == node);
				result = null;
			}
		}
		setRepaintNeeded(true);
		getMapPanel().paintMap();
		return result;
	}

	// ------------------------------------------------------------ mouse and menus

	/**
	 * Nodes may be made while the current mode can create them.
	 */
	public boolean isWriteLocked() {
		Mode mode = getMode();
		// Returns true when the mode can create nodes, which is the value createNode requires.
		return mode != null && mode.canCreateNodes();
	}

	/**
	 * A new node of the set at the point, selected alone; null when nodes may not be made.
	 */
	public IconNode createNode(LocalPt pt) {
		if (!isWriteLocked()) {
			return null;
		}
		WorldPt wp = new WorldPt();
		getMapPanel().scale(this).lp2wp(pt, wp);
		// lp2wp turns the click point into world coordinates for the new node.
		IconNode node = getIconLocationSet().addNode(wp);
		// keepSelected is true, so the new node ends up selected alone and is returned.
		return selectNode(node, false, true);
	}

	/**
	 * The double-click action of the current mode, else of the DefaultDoubleClickAction in the
	 * lookup.
	 */
	public void defaultMouseAction(IconNode node) {
		Mode mode = getMode();
		// When a mode is present it always handles the double click, even if its action does
		// nothing; the lookup's default action is used only when there is no mode.
		if (mode != null) {
			mode.doubleClickAction(this, node);
			return;
		}
		DefaultDoubleClickAction action = Lookup.getDefault().lookup(DefaultDoubleClickAction.class);
		if (action != null) {
			action.doubleClick(node);
		}
	}

	/**
	 * Shows the current mode's menu for the first of the nodes at the point on the map.
	 */
	public void nodesPopupMenu(LocalPt pt, List<IconNode> icons) {
		Mode mode = getMode();
		if (mode == null || icons == null || icons.isEmpty()) {
			return;
		}
		// Uses only the first node, which is the topmost when the list comes from findNodes.
		JPopupMenu menu = mode.createPopupMenu(this, icons.get(0));
		if (menu != null) {
			menu.show(getMapPanel().getMapCanvas(), pt.x, pt.y);
		}
	}

	/**
	 * The setup-mode items (and Icon Legend) of IconMenuBuilder: the item's text is the action,
	 * its name the node's name.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!(e.getSource() instanceof JMenuItem)) {
			return;
		}
		JMenuItem item = (JMenuItem) e.getSource();
		IconNode node = getIconLocationSet().findNode(item.getName());
		if (node == null) {
			return;
		}
		Mode mode = getMode();
		String action = item.getText();
		if (IconMenuBuilder.MOVE.equals(action)) {
			new MoveIconAction(getMapPanel(), mode, node).actionPerformed(e);
		} else if ("Copy".equals(action)) {
			// Copy only remembers the node. Paste later passes it to PasteIconAction with the
			// clicked node, and before any Copy it passes null.
			_copiedNode = node;
		} else if ("Paste".equals(action)) {
			new PasteIconAction(_copiedNode, node).actionPerformed(e);
		} else if (IconMenuBuilder.DELETE.equals(action)) {
			new DeleteNodePropertiesAction(getIconLocationSet(), node).actionPerformed(e);
		} else if (IconMenuBuilder.PROPERTIES.equals(action)) {
			new EditNodePropertiesAction(getMapPanel(), mode, node).actionPerformed(e);
		} else if (IconMenuBuilder.ICON_LEGEND.equals(action)) {
			new ShowIconLegendAction(node, mode == null ? null : mode.getName()).actionPerformed(e);
		}
	}
}
