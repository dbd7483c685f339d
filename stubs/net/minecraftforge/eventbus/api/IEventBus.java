// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    /** Stand-in: a listener for events of the given class. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    void post(Event event);
}
