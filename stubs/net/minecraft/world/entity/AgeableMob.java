// Stand-in for the host's AgeableMob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * No age or baby state, unlike Minecraft.
 */
public class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }
}
