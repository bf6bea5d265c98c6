// Stand-in for the maker's Swing library interface rma.swing.event.TableChangeListener: told when
// the data of an RmaJTable changes.
package rma.swing.event;

import java.util.EventListener;

public interface TableChangeListener extends EventListener {

	void tableDataChanged(TableUpdateEvent e);
}
