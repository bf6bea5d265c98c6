// Stand-in for the maker's map library class hec.map.ModelDrawingAttributeSet: named drawing attributes
// of one kind of map content (for example its layers), each shown or hidden, with listeners told of
// added, removed and changed attributes. The host's layer window shows them as check boxes. A subclass
// keeps the values and says how an attribute is shown.
package hec.map;

import hec.event.AttributeAddRemoveListener;
import hec.event.AttributeChangedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

public abstract class ModelDrawingAttributeSet {

	/** Attribute name to value, kept by the subclass. */
	protected Map<String, Object> _attributes = new LinkedHashMap<>();
	/** The subclass's modified flag. */
	protected boolean _modified;
	private String _name;
	private final List<AttributeAddRemoveListener> _addRemoveListeners = new CopyOnWriteArrayList<>();
	private final List<AttributeChangedListener> _changedListeners = new CopyOnWriteArrayList<>();

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public List<String> getAttributeNames() {
		return new ArrayList<>(_attributes.keySet());
	}

	public abstract void setAttribute(String name, boolean value);

	public abstract boolean isAttributeShown(String name);

	/**
	 * The icon the layer window shows beside an attribute; none here.
	 */
	public Icon getIcon(String name) {
		return null;
	}

	public void addAttributeAddRemoveListener(AttributeAddRemoveListener l) {
		_addRemoveListeners.add(l);
	}

	public void removeAttributeAddRemoveListener(AttributeAddRemoveListener l) {
		_addRemoveListeners.remove(l);
	}

	public void addAttributeChangedListener(AttributeChangedListener l) {
		_changedListeners.add(l);
	}

	public void removeAttributeChangeListener(AttributeChangedListener l) {
		_changedListeners.remove(l);
	}

	protected void fireAttributeAdded(Object value) {
		for (AttributeAddRemoveListener l : _addRemoveListeners) {
			l.attributeAdded(getName(), value);
		}
	}

	protected void fireAttributeRemoved(Object value) {
		for (AttributeAddRemoveListener l : _addRemoveListeners) {
			l.attributeRemoved(getName(), value);
		}
	}

	protected void fireAttributeChanged(String attributeName, boolean value) {
		for (AttributeChangedListener l : _changedListeners) {
			l.attributeChanged(getName(), attributeName, value);
		}
	}
}
