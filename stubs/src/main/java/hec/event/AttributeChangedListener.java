// Stand-in for the maker's event interface hec.event.AttributeChangedListener: told when an attribute of
// a drawing attribute set is shown or hidden.
package hec.event;

public interface AttributeChangedListener {

	void attributeChanged(String attributeType, String attributeName, boolean newValue);
}
