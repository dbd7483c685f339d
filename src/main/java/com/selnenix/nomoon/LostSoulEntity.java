/*
 * A swarming mob that every server tick finds the nearest player within 32 blocks and heads
 * straight for that player. It plays a wail every 60 ticks and attacks within 2 blocks, at most
 * once per 30 ticks. It has no goals; all behaviour lives in m_8119_.
 */
package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LostSoulEntity extends Monster {
    private static final double ATTACK_DIST_SQ = 2.0D * 2.0D;
    private static final int ATTACK_COOLDOWN = 30;
    /**
     * Zero means an attack is allowed; a hit sets it to 30, so hits are at least 1.5 seconds
     * apart.
     */
    private int attackTimer = 0;

    public LostSoulEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
        this.m_21530_();
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 15.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }

    @Override
    protected void m_8099_() {
        // Custom behavior in tick()
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (this.m_9236_() instanceof ServerLevel level) {
            if (attackTimer > 0) attackTimer--;

            Player nearest = level.m_45930_(this, 32.0D);
            // With no player in range, the mob neither moves, sounds nor attacks, though
            // attackTimer still counts down.
            if (nearest == null) return;

            // Always move toward nearest player — swarm behavior
            this.m_21563_().m_24960_(nearest, 30.0F, 30.0F);
            // Steers toward the player's current coordinates, refreshed every tick, rather than
            // following the entity.
            this.m_21573_().m_26519_(nearest.m_20185_(), nearest.m_20186_(), nearest.m_20189_(), 1.0D);

            // Ambient wail sound occasionally
            if (this.f_19797_ % 60 == 0) {
                level.m_5594_(null, this.m_20183_(),
                        SoundEvents.f_12404_,
                        SoundSource.HOSTILE, 0.8F, 0.7F + level.f_46441_.m_188501_() * 0.3F);
            }

            // Melee attack
            if (this.m_20280_(nearest) <= ATTACK_DIST_SQ && attackTimer == 0) {
                this.m_7327_(nearest);
                attackTimer = ATTACK_COOLDOWN;
            }
        }
    }

    @Override
    public boolean m_6094_() { return false; }

    /**
     * Save and load only delegate to the superclass, so attackTimer is back at zero after a
     * reload.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
