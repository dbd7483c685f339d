// Stand-in for Forge's SleepingLocationCheckEvent: DENY wakes the sleeper.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, it gives no sleeping location.
 */
public class SleepingLocationCheckEvent extends Event {
    private final LivingEntity entity;

    public SleepingLocationCheckEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }
}
