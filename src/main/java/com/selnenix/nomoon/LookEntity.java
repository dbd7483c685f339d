/*
 * A mob that reacts to whether the nearest player within 64 blocks is looking at it, a flag synced
 * in BEING_WATCHED. In normal mode it creeps at 0.18 when unwatched and moves at 0.35 when
 * watched; in hard mode (NoMoonSettings.isHardMode) it always moves at 0.45 and deals 1 damage
 * each second while watched. Within 2.5 blocks it hits and may call PrisonDimension.sendToPrison,
 * and in normal mode it then removes itself. It despawns after more than 400 ticks without a
 * player within 60 blocks.
 */
package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LookEntity extends Monster {
    /**
     * Public, with isBeingWatched as the reader, so the value can be used off the server.
     */
    public static final EntityDataAccessor<Boolean> BEING_WATCHED =
            SynchedEntityData.m_135353_(LookEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The dot-product threshold for looking, about 23 degrees from the centre of view.
     */
    private static final double LOOK_DOT = 0.92D;
    private static final double LOOK_RANGE_SQ = 48D * 48D;
    private static final double ESCAPE_DIST_SQ = 15D * 15D;
    private static final double DESPAWN_DIST_SQ = 60D * 60D;
    private static final int DESPAWN_TICKS = 400;
    /**
     * Consecutive ticks with no player close enough; reset as soon as one returns.
     */
    private int despawnTimer = 0;
    /**
     * Ticks left until the next sound may play.
     */
    private int soundTimer = 0;
    /**
     * Ticks since the mob was created, not saved; hard-mode damage fires on every 20th tick of it.
     */
    private int stateTicks = 0;

    public LookEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.18D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BEING_WATCHED, false);
    }

    public boolean isBeingWatched() { return this.f_19804_.m_135370_(BEING_WATCHED); }

    @Override
    protected void m_8099_() {
        // Custom AI in tick()
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (this.m_9236_() instanceof ServerLevel level) {
            if (soundTimer > 0) soundTimer--;
            stateTicks++;

            // Despawn if too far from players
            Player nearest = level.m_45930_(this, 64.0D);
            // A player found within 64 blocks but farther than 60 still counts toward despawning.
            if (nearest == null || this.m_20280_(nearest) > DESPAWN_DIST_SQ) {
                despawnTimer++;
                if (despawnTimer > DESPAWN_TICKS) {
                    this.m_146870_();
                    return;
                }
            } else {
                despawnTimer = 0;
            }

            // With no player there is nothing to track, though the despawn timer above keeps
            // running.
            if (nearest == null) return;

            boolean watched = isPlayerLooking(nearest);
            this.f_19804_.m_135381_(BEING_WATCHED, watched);
            this.m_21563_().m_24960_(nearest, 30.0F, 30.0F);

            boolean hard = NoMoonSettings.isHardMode();
            // In normal mode an unwatched mob only creeps; the faster chase, contact and sound
            // below run only when watched or in hard mode.
            if (!watched && !hard) {
                this.m_21573_().m_5624_(nearest, 0.18D);
            } else {
                // Walk/run toward player, faster in hard mode
                double speed = hard ? 0.45D : 0.35D;
                this.m_21573_().m_5624_(nearest, speed);

                // In hard mode, constant damage while watched
                if (watched && hard && stateTicks % 20 == 0) {
                    nearest.m_6469_(level.m_269111_().m_269333_(this), 1.0F);
                }

                // Contact range is 2.5 blocks (6.25 squared), and only a ServerPlayer is handled.
                // In hard mode the mob stays and repeats this on every tick in range.
                if (this.m_20280_(nearest) < 2.5D * 2.5D) {
                    if (nearest instanceof ServerPlayer serverPlayer) {
                        if (hard) {
                            nearest.m_6469_(level.m_269111_().m_269333_(this), 2.0F);
                            PrisonDimension.sendToPrison(serverPlayer);
                        } else {
                            nearest.m_6469_(level.m_269111_().m_269333_(this), 2.0F);
                            // m_188503_(4) == 0 is a 1-in-4 chance; in either case the mob is then
                            // discarded.
                            if (level.f_46441_.m_188503_(4) == 0) {
                                PrisonDimension.sendToPrison(serverPlayer);
                            }
                            this.m_146870_();
                        }
                    }
                }

                if (soundTimer == 0) {
                    // The next sound comes after 80 to 139 ticks, at a pitch from 0.4 to 0.6.
                    soundTimer = 80 + level.f_46441_.m_188503_(60);
                    level.m_5594_(null, this.m_20183_(),
                            SoundEvents.f_215762_,
                            SoundSource.HOSTILE, 1.2F, 0.4F + level.f_46441_.m_188501_() * 0.2F);
                }
            }
        }
    }

    private boolean isPlayerLooking(Player player) {
        // Beyond 48 blocks, a player never counts as looking.
        if (this.m_20280_(player) > LOOK_RANGE_SQ) return false;
        Vec3 eye = player.m_146892_();
        Vec3 toMe = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D).m_82546_(eye);
        // The eye is practically at the mob, so it counts as looking without normalizing a
        // near-zero vector.
        if (toMe.m_82556_() < 0.001D) return true;
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 dir = toMe.m_82541_();
        return look.m_82526_(dir) > LOOK_DOT && player.m_142582_(this);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Players cannot damage it; other sources are handled normally.
        if (source.m_7639_() instanceof Player) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
