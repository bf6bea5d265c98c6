// Stand-in for the maker's event interface hec.event.AttributeAddRemoveListener: told when a drawing
// attribute set gains or loses an attribute.
package hec.event;

public interface AttributeAddRemoveListener {

	void attributeAdded(String attributeType, Object value);

	void attributeRemoved(String attributeType, Object value);
}
