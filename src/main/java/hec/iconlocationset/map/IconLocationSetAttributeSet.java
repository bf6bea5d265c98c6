/*
 * Holds time series icon layer items in the inherited attribute map, keyed by layer name, and
 * stores them in a config file in the workspace's shared directory. getIdentifier opens or creates
 * that file and keeps it in _id, which the no-argument readFile and reLoadFile use; the
 * constructor and workspaceOpening resolve it before reading. Reading deserializes the whole map
 * and converts legacy entries, while writing serializes it with reloads blocked. Adding or
 * toggling an item only marks the set modified, removing one writes at once, and workspaceClosing
 * writes any pending changes.
 */
package hec.iconlocationset.map;

import com.rma.io.FileManager;
import com.rma.io.FileManagerImpl;
import com.rma.model.Project;
import com.rma.util.lookup.LookupProvider;

import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.iconlocationset.model.IconLayerItem;
import hec.iconlocationset.ui.TimeSeriesIconLayersDialog;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ModelDrawingAttributeSet;
import hec.server.RmiFileCallBackImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;

public class IconLocationSetAttributeSet extends ModelDrawingAttributeSet {

	public static final String NAME = "IconLocationSetAttributeSet";
	public static final String FILE_NAME = "TimeSeriesLayers.config";
	Identifier _id;
	Map _cache = null;
	RmiFileCallBackImpl _callBack;
	/**
	 * False only while writeFile is writing; reLoadFile reads only when this is true.
	 */
	private boolean _reloadOk = true;

	/**
	 * Reading here also stores _id through getIdentifier, so a later readFile() reads the same
	 * file.
	 */
	public IconLocationSetAttributeSet() {
		//Setup Names
		setName("Time Series Icons");
		
		//Read File
		readFile(getIdentifier());
		
		//setup cache
		_cache = new HashMap();
	}

	/**
	 *	Identifier for Project shared directory File
	 *
	 */
	protected final Identifier getIdentifier(){
		//************** Identifier in shared project directory ******************
		Project project = LookupProvider.getDefault().getLookup().lookup(Project.class);
		if (project == null) {
			// fall back to the current project when none is registered in the lookup
			project = com.rma.model.Project.getCurrentProject();
		}
		// For a workspace path of /proj the file becomes /proj/shared/TimeSeriesLayers.config.
		String path = project.getWorkspacePath() + "/"  + "shared/";

		Identifier identifier = new Identifier(path + FILE_NAME);

		FileManager fileManager = FileManagerImpl.getFileManager();
		try {
			// Opens the file if it exists, otherwise creates it; _id is reassigned on every call,
			// so each writeFile() resolves the file again.
			_id = fileManager.openFile(identifier, true);
			if (_id == null)
				_id = fileManager.createFile(identifier);
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
		return _id;
	}

	public boolean hasFixedAttributes() {
		return false;
	}

	/**
	 * Only an existing item is removed and announced, and the file is rewritten at once rather
	 * than just marked modified.
	 */
	public void removeAttribute(String nm) {
		Object att = _attributes.get(nm);
		if(att != null){
			_attributes.remove(nm);
			fireAttributeRemoved(att);
			writeFile();
		}
	}

	public String getDrawPropDialogClassname() {
		return TimeSeriesIconLayersDialog.class.getName();
	}

	/**
	 * Copies the values into a new list, so changes to the list do not touch the map.
	 */
	public java.util.List getAttributeItems(){
		Collection ic = _attributes.values();
		java.util.List l = new ArrayList(_attributes.size());
		for(Iterator it = ic.iterator();it.hasNext();){
			l.add(it.next());
		}
		return l;	
	}

	public IconLayerItem getLayerItem(String name){
        if (name == null || name.length() < 1){
			return null;
		}
        return (IconLayerItem)_attributes.get(name);
	}

	/**
	 * An item with the same name is announced as removed before the new one is announced as added;
	 * the modified flag makes workspaceClosing save it.
	 */
	public void addLayerItem(IconLayerItem item){
        if(item == null){
			return;
		}
        IconLayerItem presentLayer = getLayerItem(item.name);
        if(presentLayer != null){
			fireAttributeRemoved(presentLayer);
            _attributes.remove(item.name);
        }
        _attributes.put(item.name, item);
		fireAttributeAdded(item);
		setModified(true);
	}

	/**
	 * A name with no matching item changes nothing and fires no event.
	 */
	public void setAttribute(String name, boolean value){

		if (name == null || name.length() < 1) {
			return;
		}

		if (_id == null)
			getIdentifier();

		if (isValidAttribute(name)) {
			IconLayerItem layerItem = getLayerItem(name);
			if (layerItem != null) {
				layerItem.setShown(value);
				fireAttributeChanged(name, value);
				setModified(true);
			}
		} else {
			throw new IllegalArgumentException(getName()
					+ " Invalid attribute name " + name);
		}
	}

	public boolean isAttributeShown(String name) {
		IconLayerItem layerItem = getLayerItem(name);
		if (layerItem != null) {
			return layerItem.isShow();
		}
		return false;
	}

	// all attribute names are accepted
	public boolean isValidAttribute(String name) {
		return true;
	}

	public boolean writeFile(){
		return writeFile(getIdentifier());
	}

	/**
	 * Returns false when the identifier, its file or its writer is null, or when an IOException is
	 * caught and printed.
	 */
	public boolean writeFile(Identifier id) {
		try {
			if (id == null)
				return false;

			HecFile file = id.getFile();
			if (file == null)
				return false;

			System.out.println("writing " + id.getPath());
			// Reloading is disabled while writing, so reLoadFile does not read a partly written
			// file. It is set back to true once the writer is closed, or was never opened.
			setReloadOk(false);
			BufferedWriter bw = file.getBufferedWriter();
			if(bw == null){
				setReloadOk(true);
				return false;
	    }

			// The writer is closed by try-with-resources, and reloading is allowed again even if
			// serialization throws.
			try (bw) {
				HecAsciiSerializer serializer = new HecAsciiSerializer(bw);
				serializer.serializeObject(_attributes);
			} finally {
				setReloadOk(true);
			}
			return true;
		} catch (IOException ioe) {
			System.out.println("DmgTsLocationAttributeSet.writeFile: error reading "
					+ id.getPath() + " Error " + ioe);
		}
		return false;
	}

	// replaces legacy TimeSeriesIconLayerItem entries with IconLayerItem copies
	private void convertLegacyItems(){
		Object obj = null;
		for(Iterator it = _attributes.keySet().iterator();it.hasNext();){
			String key = (String)it.next();
			obj = _attributes.get(key);
			if(obj instanceof TimeSeriesIconLayerItem){
				TimeSeriesIconLayerItem oldItem = (TimeSeriesIconLayerItem)obj;
				IconLayerItem newItem = new IconLayerItem();
				newItem.name = oldItem.name;
				newItem.moduleState = oldItem.moduleState;
				newItem.setVisibleInAllLayers(oldItem.visibleInAllLayers);
				newItem.description = oldItem.description;
				_attributes.put(key, newItem);
			}
		}
	}

	public final boolean readFile(){
		return readFile(_id);
	}
	
	public final boolean readFile(Identifier id) {

		try {
			// Clearing first means a null identifier or missing file leaves the set empty; true is
			// returned only if at least one item was read.
			_attributes.clear();
			if(id == null){
				return false;
			}

			HecFile file = id.getFile();
			if (file == null)
				return false;

			System.out.println("Reading " + id.getPath());
			BufferedReader br = file.getBufferedReader();
			if(br == null){
				return false;
			}
			try (br) {
				HecAsciiDeserializer deserializer = new HecAsciiDeserializer(br);
				deserializer.deserializeObject(_attributes);
			}
			convertLegacyItems();
			// Marked unmodified after conversion, so converting legacy items alone does not cause
			// a write on close.
			setModified(false);

			if(!_attributes.isEmpty()){
                return true;
			}

		} catch (IOException ioe) {
			System.out.println("DmgTsLocationAttributeSet.readFile: error reading "
					+ id.getPath() + " Error " + ioe);
		}
		return false;
	}


	/**
	 * Any non-empty name gives null; only a null or empty name reaches the superclass.
	 */
	public Icon getIcon(String name) {
		if (name != null && name.length() >= 1){
			return null;
		}
		return super.getIcon(name);
	}

	/**
	 * The parameter hides the _id field, so this reads the given identifier, not the stored one.
	 */
	public boolean reLoadFile(Identifier _id){
		if(getReloadOk()){
			return readFile(_id);
		}
		return false;
	}


	public boolean reLoadFile(){
		if(getReloadOk()){
			return readFile(_id);
		}
		return false;
	}

	/**
	 * Resolves the file of the newly opened workspace before reading it.
	 */
	public void workspaceOpening(){
		getIdentifier();
		readFile();
	}

	public void workspaceClosing(){
		// Saves only unsaved changes, then drops the in-memory items.
		if(isModified()){
			writeFile();
		}
		_attributes.clear();
	}

	public void setModified(boolean flag){
		_modified = flag;
	}

	public boolean isModified(){
		return _modified;
	}


	public boolean getReloadOk(){
		return _reloadOk;
	}

	public void setReloadOk(boolean flag){
		_reloadOk = flag;
	}

}
