// Stand-in for the maker's Swing library class rma.swing.event.TableUpdateEvent: tells that the
// data of a table changed.
package rma.swing.event;

import java.util.EventObject;

public class TableUpdateEvent extends EventObject {

	public TableUpdateEvent(Object source) {
		super(source);
	}
}
