/*
 * Gives NodeData a single-entry String lookup, created per instance and returned unchanged.
 */
package hec.iconlocationset.model.empty;

import hec.iconlocationset.model.NodeData;

import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

public class EmptyNodeData implements NodeData {

    Lookup lookup = Lookups.singleton("");


    @Override
    public Lookup getLookup() {
        return lookup;
    }


}
