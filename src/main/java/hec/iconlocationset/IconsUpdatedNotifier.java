/*
 * A Runnable whose run calls iconsUpdated on the listener given at construction, so the call
 * happens wherever the Runnable is executed.
 */
package hec.iconlocationset;

class IconsUpdatedNotifier implements Runnable
{
    final UpdateServiceListener listener;
    final DssDataReader owner;

    IconsUpdatedNotifier(DssDataReader owner, UpdateServiceListener listener)
    {
        this.owner=owner;
        this.listener=listener;
    }

    @Override
    public void run()
    {
        listener.iconsUpdated();
    }
}
