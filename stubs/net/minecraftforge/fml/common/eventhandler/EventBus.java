// Stand-in for the mod loader's event bus: hands each posted event to every listener in turn.
package net.minecraftforge.fml.common.eventhandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus
{
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    // Adds a listener, as another mod would.
    public void register(Consumer<Event> listener)
    {
        listeners.add(listener);
    }

    // Returns whether a listener cancelled the event.
    public boolean post(Event event)
    {
        for (Consumer<Event> listener : listeners)
        {
            listener.accept(event);
        }
        return event.isCanceled();
    }
}
