// Stand-in for Forge's FMLClientSetupEvent: work enqueued here runs once the event is done.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        return CompletableFuture.completedFuture(null);
    }

    /** Stand-in: the loader runs the enqueued work on its main thread. */
    public void runEnqueued() { work.forEach(Runnable::run); }
}
