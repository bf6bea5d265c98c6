// Stand-in for the maker's interface rma.util.lookup.LookupListener: told when a lookup result
// changes.
package rma.util.lookup;

import java.util.EventListener;

public interface LookupListener extends EventListener
{
	void resultChanged(LookupEvent event);
}
