// Stand-in for the host's Player.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** The part of the persistent data a respawned player keeps. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    private boolean sleeping;

    public Player(Level level, BlockPos pos, float yaw, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0F);
    }

    public String getNameString() { return name; }

    public void m_213846_(Component message) {}

    public void m_5661_(Component message, boolean actionBar) { m_213846_(message); }

    public void m_36321_() { setFallFlying(false); }

    public boolean m_5803_() { return sleeping; }

    /** Stand-in: lies down in a bed, or gets up. */
    public void setSleeping(boolean v) { this.sleeping = v; }

    public void m_6915_() { this.sleeping = false; }

    @Override protected void onDeathRemoved() {}
}
