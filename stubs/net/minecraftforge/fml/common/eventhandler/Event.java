// Stand-in for the mod loader's event base class: a cancelled flag.
package net.minecraftforge.fml.common.eventhandler;

public class Event
{
    private boolean canceled;

    public boolean isCanceled()
    {
        return canceled;
    }

    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }
}
