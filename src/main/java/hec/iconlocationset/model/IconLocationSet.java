/*
 * Keeps one icon location set: its file, display name, extent and ordered node list, read from and
 * written to a line-based text file. load checks the header, reads the header's key=value lines,
 * then hands the same reader to fresh IconNodeImpl objects until readData reports no more;
 * saveData writes the header and asks each node to write its own block. Every node in the list
 * carries the shared forwarder, so adding a node registers it and removing one unregisters it.
 * Node edits mark the set modified, and unload saves only then. Layer lists come from the current
 * mode's attribute set, looked up again on each call.
 */
package hec.iconlocationset.model;

import com.rma.message.MessageTaker;

import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.ui.IconComboboxPanel;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.lookup.Lookup;

/**
 * The icon set shown on the map: a map object of the host, drawn by IconGlyph. It is read from and
 * written back to a plain text file holding the set's name, its extent and its nodes; each node
 * writes and reads its own part (IconNode.writeData / readData). Open one with
 * {@link #open(File)}, or hand {@code new IconLocationSet(file)} to the map panel, which calls load.
 * Every change of a node is passed on to the set's listeners; a deleted node fires "NODE_REMOVED"
 * with the node as old value, an added one "NODE_ADDED" with the node as new value.
 */
public class IconLocationSet extends MapObject implements MapObjectInterface2 {

	/**
	 * The first line of a set file must equal HEADER after trimming, or load rejects the file; the
	 * NODES line ends the header's key=value lines and starts the node blocks.
	 */
	static final String HEADER = "IconLocationSet";
	static final String NODES = "Nodes";
	static final Logger LOGGER = Logger.getLogger(IconLocationSet.class.getName());

	/**
	 * Listeners of the set itself; NODE_ADDED, NODE_REMOVED and firePropertyChange events go out
	 * with this set as their source.
	 */
	PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

	private final File _file;
	private String _name;
	private final List<IconNode> _nodes = new ArrayList<IconNode>();
	/**
	 * Registered on each node while it is in _nodes (addNodeToList, deleteNode, load), so one
	 * listener object serves the whole list.
	 */
	private final PropertyForwarder _forwarder = new PropertyForwarder(this, new AccessMarker());
	/**
	 * Cleared by load and by a successful saveData; set by addNode, deleteNode and node edits that
	 * call setDirty with the set flag.
	 */
	private boolean _modified = false;
	/**
	 * Built on the first getMapTools call and reused after that.
	 */
	private MapToolSet _mapTools;

	/**
	 * A set for the file; nothing is read until load. The name is the file's name without its
	 * extension until the file gives one.
	 */
	public IconLocationSet(File file) {
		super(new MapIdentifier(file.getAbsolutePath()));
		_file = file;
		String name = file.getName();
		// lastIndexOf keeps everything before the last dot, so "basin.v1.icons" gives "basin.v1";
		// a leading dot (dot == 0), as in ".icons", keeps the whole name, so the name is not empty
		// for a non-empty file name.
		int dot = name.lastIndexOf('.');
		_name = dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Reads the set from its file.
	 */
	public static IconLocationSet open(File file) throws IOException {
		IconLocationSet set = new IconLocationSet(file);
		set.load();
		return set;
	}

	/**
	 * Reads the file when it exists; a missing file gives an empty set. The extent is the one
	 * written in the file, or else the box around the nodes.
	 */
	@Override
	public void load() throws IOException {
		// The forwarder is taken off the old nodes before they are dropped, so nodes still held
		// elsewhere no longer report into this set.
		for (IconNode node : _nodes) {
			node.removePropertyChangeListener(_forwarder);
		}
		_nodes.clear();
		// Starts empty; an extent still empty after reading triggers the fallback below of growing
		// it around the node locations.
		WorldRect extent = new WorldRect();
		if (_file.exists()) {
			try (BufferedReader rd = Files.newBufferedReader(_file.toPath(), StandardCharsets.UTF_8)) {
				String line = rd.readLine();
				// A missing or wrong header aborts the whole load with IOException, leaving the
				// set with its cleared node list.
				if (line == null || !line.trim().equals(HEADER)) {
					throw new IOException(_file + " is not an icon location set file");
				}
				// Header keys are read up to the NODES line; lines without '=' and unknown keys
				// are skipped. If the file ends before NODES, the node loop finds no Node line and
				// reads nothing.
				while ((line = rd.readLine()) != null && !line.trim().equals(NODES)) {
					int eq = line.indexOf('=');
					if (eq < 0) {
						continue;
					}
					String key = line.substring(0, eq).trim();
					String value = line.substring(eq + 1);
					if (key.equals("Name")) {
						_name = IconNodeImpl.unescape(value);
					} else if (key.equals("Extent")) {
						// Extent holds xmin,ymin,xmax,ymax in the order saveData writes them; a
						// malformed number throws out of load, since nothing here catches it.
						double[] v = IconNodeImpl.parseDoubles(value, 4);
						extent = new WorldRect(v[0], v[1], v[2], v[3]);
					}
				}
				// Each node reads from the shared reader, consuming lines up to its EndNode; a
				// fresh object is made for every block because readData appends to the node's
				// lists. The loop stops at end of file or at the first block readData cannot read,
				// and that block's node is not added.
				IconNodeImpl node = new IconNodeImpl(this);
				while (node.readData(rd)) {
					addNodeToList(node);
					node = new IconNodeImpl(this);
				}
			}
		}
		// Fallback: the empty extent is grown by each node's location in list order.
		if (extent.isEmpty()) {
			for (IconNode node : _nodes) {
				extent.add(node.getLocation());
			}
		}
		setExtent(extent);
		// A freshly loaded set is unmodified; edits made before a reload are dropped here without
		// being saved.
		_modified = false;
	}

	/**
	 * A set still modified when the host closes it is saved.
	 */
	@Override
	public void unload() {
		// A failed save is only logged by saveData; the modified flag then stays set.
		if (_modified) {
			saveData();
		}
	}

	/**
	 * Writes the set to its file. Returns false, after logging, when it cannot be written.
	 */
	public boolean saveData() {
		try {
			// Missing parent folders are created first; if that fails, opening the writer raises
			// the IOException handled below.
			File dir = _file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			try (BufferedWriter wr = Files.newBufferedWriter(_file.toPath(), StandardCharsets.UTF_8)) {
				wr.write(HEADER);
				wr.newLine();
				wr.write("Name=" + IconNodeImpl.escape(_name));
				wr.newLine();
				WorldRect extent = getExtent();
				// An empty or missing extent is not written, so the next load rebuilds it from the
				// nodes.
				if (extent != null && !extent.isEmpty()) {
					wr.write("Extent=" + extent.xmin + "," + extent.ymin + "," + extent.xmax + "," + extent.ymax);
					wr.newLine();
				}
				wr.write(NODES);
				wr.newLine();
				// Nodes are written in list order; each writeData catches its own write errors, so
				// one failing node does not stop the others.
				for (IconNode node : _nodes) {
					node.writeData(wr);
				}
			}
			// Only a write that completes clears the modified flag.
			_modified = false;
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Cannot write " + _file, e);
			return false;
		}
	}

	@Override
	public String getName() {
		return _name;
	}

	public File getFile() {
		return _file;
	}

	/**
	 * The live list: changes made through it skip the forwarder registration and the NODE_ADDED
	 * and NODE_REMOVED events.
	 */
	public List<IconNode> getIconNodes() {
		return _nodes;
	}

	/**
	 * A new node at the location, named "Node n" after its index; the extent grows to hold it.
	 */
	public IconNode addNode(WorldPt location) {
		// The new index is one past the largest existing index, 0 for an empty set: indexes 0, 2
		// and 5 give 6 and the name "Node 6". If that name was taken by a renamed node, index and
		// name step on together ("Node 7", "Node 8"), so the name always matches the index.
		int index = 0;
		for (IconNode node : _nodes) {
			index = Math.max(index, node.getIndex() + 1);
		}
		String name = "Node " + index;
		while (findNode(name) != null) {
			name = "Node " + (++index);
		}
		// The location is copied, so later changes to the caller's point do not move the node.
		IconNodeImpl node = new IconNodeImpl(this, name, index, new WorldPt(location.x, location.y));
		addNodeToList(node);
		// The extent only widens here; deleteNode never shrinks it.
		getExtent().add(node.getLocation());
		mSupport.firePropertyChange("NODE_ADDED", null, node);
		setModified(true);
		return node;
	}

	/**
	 * Removes the first node of that name; nothing happens when there is none.
	 */
	public void deleteNode(String name) {
		IconNode node = findNode(name);
		if (node == null) {
			return;
		}
		// The found node object itself is removed, so later nodes with the same name stay in the
		// list.
		_nodes.remove(node);
		node.removePropertyChangeListener(_forwarder);
		mSupport.firePropertyChange("NODE_REMOVED", node, null);
		setModified(true);
	}

	/**
	 * The first node of that name, or null.
	 */
	public IconNode findNode(String name) {
		for (IconNode node : _nodes) {
			// Linear scan in list order; setName accepts any name, so names are not forced unique
			// and later duplicates are unreachable here.
			if (node.getName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	private void addNodeToList(IconNode node) {
		_nodes.add(node);
		node.addPropertyChangeListener(_forwarder);
	}

	public void setModified(boolean b) {
		_modified = b;
	}

	public boolean isModified() {
		return _modified;
	}

	/**
	 * The layers attribute set of the current mode, or null when none is registered.
	 */
	public static IconLocationSetAttributeSet getLayerAttributeSet() {
		// Looked up on every call, so a mode switch shows without notifying the set; either lookup
		// missing, or a model set of another class, gives null.
		ModeDrawingAttributeSet das = ModeDrawingAttributeSet.getModeAttributeSet(IconLocationSetAttributeSet.NAME);
		if (das == null) {
			return null;
		}
		ModelDrawingAttributeSet set = das.getModelAttributeSet(IconLocationSetAttributeSet.NAME);
		return set instanceof IconLocationSetAttributeSet ? (IconLocationSetAttributeSet) set : null;
	}

	/**
	 * The names of all layers of the current mode (a new list).
	 */
	public List<String> getAllLayers() {
		return getLayers(false);
	}

	/**
	 * The names of the layers shown in the current mode (a new list).
	 */
	public List<String> getActiveLayers() {
		return getLayers(true);
	}

	/**
	 * The names of the layers of the current mode, only those shown when shownOnly (a new list).
	 */
	public static List<String> getLayers(boolean shownOnly) {
		List<String> layers = new ArrayList<String>();
		IconLocationSetAttributeSet set = getLayerAttributeSet();
		if (set == null) {
			return layers;
		}
		// Only IconLayerItem entries count and other attribute items are skipped; with no
		// attribute set the result is an empty list, never null.
		for (Object item : set.getAttributeItems()) {
			if (item instanceof IconLayerItem) {
				IconLayerItem layer = (IconLayerItem) item;
				if (!shownOnly || layer.isShow()) {
					layers.add(layer.name);
				}
			}
		}
		return layers;
	}

	/**
	 * The DSS files named by the nodes' data sets, each once, in node order.
	 */
	public List<String> getDataSourceList() {
		List<String> files = new ArrayList<String>();
		for (IconNode node : _nodes) {
			for (Object o : node.getAllValidDataNameList()) {
				TsDataSetName name = (TsDataSetName) o;
				String file = name.filename();
				// Database-backed names and names without a file are left out, and contains keeps
				// only the first occurrence: nodes naming a.dss, b.dss, a.dss give [a.dss, b.dss].
				if (!name.fromOracle() && file != null && !file.isEmpty() && !files.contains(file)) {
					files.add(file);
				}
			}
		}
		return files;
	}

	/**
	 * The tools the host puts on its toolbar for this set.
	 */
	@Override
	public MapToolSet getMapTools() {
		// Created lazily, so one combo box panel is made per set and reused for every toolbar
		// request.
		if (_mapTools == null) {
			_mapTools = new MapToolSet();
			_mapTools.addTool(new IconComboboxPanel(this));
		}
		return _mapTools;
	}

	/**
	 * The host's message window, from the lookup; null when there is none.
	 */
	public MessageTaker getMessageTaker() {
		// Asked of the default lookup on each call rather than cached.
		return Lookup.getDefault().lookup(MessageTaker.class);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		mSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Tells the set's listeners (its glyph) of a change made to all nodes at once.
	 */
	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		mSupport.firePropertyChange(property, oldValue, newValue);
	}

	@Override
	public String toString() {
		return _name;
	}
}
