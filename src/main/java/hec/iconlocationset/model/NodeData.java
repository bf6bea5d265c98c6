/*
 * Contract for node data that exposes its contents through a Lookup.
 */
package hec.iconlocationset.model;

import rma.util.lookup.Lookup;

public interface NodeData
{
    public Lookup getLookup();
}
