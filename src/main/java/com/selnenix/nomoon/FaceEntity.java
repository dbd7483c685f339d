/*
 * A hostile mob that ignores damage whose m_7639_ source is a player and removes itself after
 * DESPAWN_TICKS server passes. Every TP_INTERVAL passes it finds the nearest player within 32
 * blocks, hops about three blocks toward them, and strikes if close enough. The synced USE_VAR
 * flag is registered in m_8097_, flipped in m_8119_ and read through isUsingVar, which
 * FaceRenderer uses to pick its texture. All timer logic runs only after the early returns on
 * f_46443_ and on a level that is not a ServerLevel.
 */
package com.selnenix.nomoon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FaceEntity extends Monster {

    /**
     * Registered with a default of false in m_8097_, toggled by m_8119_ and read by FaceRenderer
     * through isUsingVar.
     */
    public static final EntityDataAccessor<Boolean> USE_VAR =
            SynchedEntityData.m_135353_(FaceEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Counts are passes through m_8119_ that get past its early returns, not wall-clock time.
     */
    private static final int TP_INTERVAL = 20;
    private static final int DESPAWN_TICKS = 300;
    private static final int ATTACK_COOLDOWN = 20;

    /**
     * The two down-counters mean "ready" at zero; despawnTimer counts up instead.
     */
    private int tpTimer = 0;
    /**
     * None of these counters is written in m_7380_, so they restart at zero whenever the entity is
     * loaded again.
     */
    private int despawnTimer = 0;
    private int attackTimer = 0;

    public FaceEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21530_();
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(USE_VAR, false);
    }

    public boolean isUsingVar() {
        return this.f_19804_.m_135370_(USE_VAR);
    }

    /**
     * An empty body keeps the superclass implementation from running here; behaviour comes from
     * m_8119_ instead.
     */
    @Override protected void m_8099_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;

        // Decrementing before the checks lets a counter set to 20 open again exactly 20 passes
        // later, so attacks are at most one per 20 passes.
        if (tpTimer > 0) tpTimer--;
        if (attackTimer > 0) attackTimer--;

        despawnTimer++;
        if (despawnTimer >= DESPAWN_TICKS) {
            // Returning right after removal skips the texture flip and the teleport for the final
            // pass.
            this.m_146870_();
            return;
        }

        // Flip between the two face textures every half second
        if (this.f_19797_ % 10 == 0) {
            this.f_19804_.m_135381_(USE_VAR, !this.isUsingVar());
        }

        // tpTimer is reset even when no player is found, so the search repeats every 20 passes
        // instead of every pass.
        if (tpTimer == 0) {
            Player nearest = sl.m_45930_(this, 32.0);
            if (nearest != null) {
                teleportToward(sl, nearest);
                // Distance is measured after teleportToward, so the hop itself can bring the
                // player under the 6.25 threshold in the same pass.
                double dist = this.m_20280_(nearest);
                if (dist < 6.25 && attackTimer == 0) {
                    nearest.m_6469_(sl.m_269111_().m_269333_(this), 4.0f);
                    attackTimer = ATTACK_COOLDOWN;
                }
            }
            tpTimer = TP_INTERVAL;
        }
    }

    /**
     * Worked example: player 10 blocks east gives dx=10, dz=0, len=10, so nx is 3 plus jitter and
     * nz is jitter alone, each jitter in [-0.5, 0.5).
     */
    private void teleportToward(ServerLevel sl, Player target) {
        RandomSource rng = sl.f_46441_;
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // Stops when the player is almost straight above or below, since the division by len would
        // blow up the step.
        if (len < 0.01) return;
        // Step about three blocks toward the target, with some jitter
        double nx = dx / len * 3.0 + (rng.m_188500_() - 0.5);
        double nz = dz / len * 3.0 + (rng.m_188500_() - 0.5);
        // The int casts truncate toward zero, so -2.7 becomes -2 rather than -3.
        BlockPos newBase = new BlockPos(
                (int)(this.m_20185_() + nx),
                (int)(this.m_20186_()),
                (int)(this.m_20189_() + nz));
        // The y of newBase is replaced by the MOTION_BLOCKING_NO_LEAVES heightmap at that column.
        BlockPos surfacePos = sl.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, newBase);
        // If this check fails the entity stays put until the next interval, with no sound.
        if (sl.m_46739_(surfacePos)) {
            // The 0.5 offsets centre the entity in the block cell; yaw and pitch are kept.
            this.m_7678_(surfacePos.m_123341_() + 0.5, surfacePos.m_123342_() + 0.5, surfacePos.m_123343_() + 0.5,
                    this.m_146908_(), this.m_146909_());
            // The sound alternates in 20-count blocks of f_19797_: values 0-19 pick FACE_MOVE,
            // 20-39 FACE_MOVE_VAR. Pitch ranges from 0.8 up to 1.2.
            SoundEvent sound = (this.f_19797_ / 20 % 2 == 0)
                    ? ModSounds.FACE_MOVE.get() : ModSounds.FACE_MOVE_VAR.get();
            sl.m_5594_(null, this.m_20183_(), sound, SoundSource.HOSTILE,
                    1.0f, 0.8f + sl.f_46441_.m_188501_() * 0.4f);
        }
    }

    // Players cannot damage it
    @Override public boolean m_6469_(DamageSource src, float amount) {
        // Any source without a Player from m_7639_ falls through to the normal handling.
        if (src.m_7639_() instanceof Player) return false;
        return super.m_6469_(src, amount);
    }

    @Override public boolean m_6094_() { return false; }

    /**
     * Both overrides only delegate, so no field of this class is saved or restored.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
