/*
 * A Callable that runs one icon update: the constructor captures the owner, the two flags, the
 * node list, the time window provider and the listener, and call passes them unchanged to the
 * static DssDataReader.update.
 */
package hec.iconlocationset;

import java.util.List;
import java.util.concurrent.Callable;

class IconUpdateTask implements Callable<Object>
{
    final boolean activeOnly, forceUpdate;
    final List nodes;
    final TimeWindowProvider provider;
    final UpdateServiceListener listener;
    final DssDataReader owner;

    IconUpdateTask(DssDataReader owner, boolean activeOnly, boolean forceUpdate, final List nodes,
                   final TimeWindowProvider provider,
                   final UpdateServiceListener listener
    )
    {
        this.owner=owner;
        this.activeOnly=activeOnly;
        this.forceUpdate=forceUpdate;
        this.nodes=nodes;
        this.provider=provider;
        this.listener=listener;
    }
    @Override
    public Object call()
    throws Exception
    {
        DssDataReader.update(owner,  activeOnly, forceUpdate, nodes, provider, listener);
        // The returned value carries no information; any exception thrown by update propagates out
        // of call to whoever runs the task.
        return "";
    }

}
