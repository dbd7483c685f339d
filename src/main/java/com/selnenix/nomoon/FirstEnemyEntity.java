/*
 * A hostile mob driven by a three-state machine instead of goals. It runs on the server every
 * tick: WATCHING stands still and stares, APPROACHING walks toward the target, and AGGRESSIVE
 * runs, attacks and breaks blocks in its way. The current state, the ticks spent in it and an
 * attack cooldown live in synced entity data, so the client can read them; the despawn counter is
 * server-only and saved to NBT. Each tick m_8119_ keeps or picks a target, counts the cooldown
 * down, calls the handler for the current state, then adds one state tick. Its death handling
 * records markFirstEnemySpawned in the level's MoonStateData.
 */
package com.selnenix.nomoon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class FirstEnemyEntity extends Monster {
    /**
     * Synced as an ordinal in STATE; getState maps any out-of-range ordinal back to WATCHING.
     */
    public enum State {
        WATCHING,
        APPROACHING,
        AGGRESSIVE
    }

    /**
     * 20 * 40 = 800 ticks, which is 40 seconds at 20 ticks per second.
     */
    private static final int DESPAWN_AFTER_TICKS = 20 * 40;
    /**
     * Search radius for the nearest player in shouldDespawn; with nobody inside it, the mob
     * despawns at once.
     */
    private static final double DESPAWN_DISTANCE = 128.0D;

    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(FirstEnemyEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Zeroed by setState only on a real state change, and incremented at the end of every server
     * tick that has a target.
     */
    private static final EntityDataAccessor<Integer> STATE_TICKS = SynchedEntityData.m_135353_(FirstEnemyEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Drops by one per tick down to zero; set to 20 after a hit and on entering AGGRESSIVE, and
     * the handlers treat exactly 0 as ready.
     */
    private static final EntityDataAccessor<Integer> ATTACK_COOLDOWN = SynchedEntityData.m_135353_(FirstEnemyEntity.class, EntityDataSerializers.f_135028_);

    private static final String DESPAWN_TICKS_TAG = "DespawnTicks";

    /**
     * Advances only while AGGRESSIVE with a player within 128 blocks, and is reset to zero in
     * every other state.
     */
    private int despawnTicks;

    public FirstEnemyEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 28.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 0.35D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Default synced values: WATCHING, zero state ticks and no cooldown.
        this.f_19804_.m_135372_(STATE, State.WATCHING.ordinal());
        this.f_19804_.m_135372_(STATE_TICKS, 0);
        this.f_19804_.m_135372_(ATTACK_COOLDOWN, 0);
    }

    /**
     * Left empty so that no vanilla goal competes with the state machine in m_8119_.
     */
    @Override
    protected void m_8099_() {
        // Custom behavior managed in tick().
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All state logic is server-side; the client only sees the synced values.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Leaving AGGRESSIVE clears the despawn count, so it only builds up during one aggressive
        // stretch.
        if (getState() != State.AGGRESSIVE) {
            this.despawnTicks = 0;
        } else if (shouldDespawn()) {
            this.m_146870_();
            return;
        }

        // With no living player within 80 blocks, the mob falls back to WATCHING and skips the
        // cooldown and state-tick updates for this tick.
        LivingEntity target = getOrAcquireTarget();
        if (target == null) {
            setState(State.WATCHING);
            return;
        }

        // Clamped so the cooldown never goes below zero, because the checks below compare it with
        // exactly 0.
        int cooldown = Math.max(0, this.f_19804_.m_135370_(ATTACK_COOLDOWN) - 1);
        this.f_19804_.m_135381_(ATTACK_COOLDOWN, cooldown);

        State state = getState();
        switch (state) {
            case WATCHING -> tickWatching(target);
            case APPROACHING -> tickApproaching(target);
            case AGGRESSIVE -> tickAggressive(target);
        }

        // Runs after the handler, so a handler that just called setState leaves the new state at 1
        // tick.
        this.f_19804_.m_135381_(STATE_TICKS, this.f_19804_.m_135370_(STATE_TICKS) + 1);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = this.m_5448_();
        // Drops a dead target so that getOrAcquireTarget picks a fresh player on the next tick.
        if (target != null && !target.m_6084_()) {
            this.m_6710_(null);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the despawn counter is persisted; after a reload, state, state ticks and cooldown
        // start again from the defaults in m_8097_.
        tag.m_128405_(DESPAWN_TICKS_TAG, this.despawnTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.despawnTicks = tag.m_128451_(DESPAWN_TICKS_TAG);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHitByPlayer) {
        super.m_7472_(source, looting, recentlyHitByPlayer);
        if (this.m_9236_().f_46443_) {
            return;
        }

        // The cast holds because client-side calls returned just above.
        MoonStateData state = MoonStateData.get((ServerLevel) this.m_9236_());
        state.markFirstEnemySpawned();
    }

    public State getState() {
        int value = this.f_19804_.m_135370_(STATE);
        State[] values = State.values();
        if (value < 0 || value >= values.length) {
            return State.WATCHING;
        }
        return values[value];
    }

    public void setState(State state) {
        // Setting the same state again keeps the tick count, so the timeouts still fire.
        if (getState() != state) {
            this.f_19804_.m_135381_(STATE_TICKS, 0);
        }
        this.f_19804_.m_135381_(STATE, state.ordinal());
    }

    private LivingEntity getOrAcquireTarget() {
        // Keeps a living current target; otherwise it takes the nearest player within 80 blocks
        // and stores that player as the new target.
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            return target;
        }

        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return null;
        }

        Player nearest = level.m_45930_(this, 80.0D);
        if (nearest == null) {
            return null;
        }

        this.m_6710_(nearest);
        return nearest;
    }

    private void tickWatching(LivingEntity target) {
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(target, 25.0F, 25.0F);

        int stateTicks = this.f_19804_.m_135370_(STATE_TICKS);
        double distance = this.m_20280_(target);
        // Moves on after 160 ticks (8 s), or once the target is within 40 blocks, compared as a
        // squared distance against 1600.
        if (stateTicks > 20 * 8 || distance < 40.0D * 40.0D) {
            setState(State.APPROACHING);
        }
    }

    private void tickApproaching(LivingEntity target) {
        this.m_21563_().m_24960_(target, 35.0F, 35.0F);
        this.m_21573_().m_5624_(target, 0.60D);

        // This is checked before the distance test, so being looked at wins even up close: the mob
        // jumps 40 to 64 blocks away and starts watching again.
        if (target instanceof Player player && isBeingWatchedBy(player)) {
            teleportFarAwayFrom(player);
            setState(State.WATCHING);
            return;
        }

        int stateTicks = this.f_19804_.m_135370_(STATE_TICKS);
        // Turns aggressive within 9 blocks (81 squared) or after 280 ticks; the 20-tick cooldown
        // delays the first hit by one second.
        if (this.m_20280_(target) < 9.0D * 9.0D || stateTicks > 14 * 20) {
            setState(State.AGGRESSIVE);
            this.f_19804_.m_135381_(ATTACK_COOLDOWN, 20);
        }
    }

    private void tickAggressive(LivingEntity target) {
        this.m_21563_().m_24960_(target, 60.0F, 60.0F);
        this.m_21573_().m_5624_(target, 1.60D);

        // Melee only within 3 blocks (9 squared) and with the cooldown at zero; a hit resets the
        // cooldown to 20.
        if (this.m_20280_(target) < 3.0D * 3.0D && this.f_19804_.m_135370_(ATTACK_COOLDOWN) == 0) {
            this.m_7327_(target);
            this.f_19804_.m_135381_(ATTACK_COOLDOWN, 20);
        }

        // Blocks break only on ticks when the cooldown is zero, so never on the tick of a hit or
        // during the 20 ticks after it.
        if (this.f_19804_.m_135370_(ATTACK_COOLDOWN) == 0) {
            breakBlocksInPath(target);
        }

        // After 900 ticks (45 s) of aggression, the mob goes back to WATCHING.
        if (this.f_19804_.m_135370_(STATE_TICKS) > 45 * 20) {
            setState(State.WATCHING);
            this.f_19804_.m_135381_(STATE_TICKS, 0);
        }
    }

    private void breakBlocksInPath(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        BlockPos myPos = this.m_20183_();
        BlockPos targetPos = target.m_20183_();
        // signum reduces each axis to -1, 0 or 1, giving one of eight directions. For example, a
        // target 10 blocks east and 3 blocks north gives dx 1 and dz -1, so the diagonal is
        // checked.
        int dx = Integer.signum(targetPos.m_123341_() - myPos.m_123341_());
        int dz = Integer.signum(targetPos.m_123343_() - myPos.m_123343_());

        // Checks 2 steps ahead at 3 heights, from foot level up to two above: six positions.
        for (int step = 1; step <= 2; step++) {
            for (int dy = 0; dy <= 2; dy++) {
                BlockPos check = myPos.m_7918_(dx * step, dy, dz * step);
                BlockState state = level.m_8055_(check);
                // Skips air, Blocks.f_50752_ and blocks whose m_60800_ value is negative; the
                // false argument means broken blocks drop nothing.
                if (state.m_60795_() || state.m_60713_(Blocks.f_50752_) || state.m_60800_(level, check) < 0.0F) {
                    continue;
                }
                level.m_46961_(check, false);
            }
        }
    }

    private boolean isBeingWatchedBy(Player player) {
        // The vector runs from the player's eye to the mob's mid-height.
        Vec3 toEnemy = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D).m_82546_(player.m_146892_());
        // An eye practically inside the mob counts as watching, and returning here avoids
        // normalizing a near-zero vector.
        if (toEnemy.m_82556_() < 0.0001D) {
            return true;
        }

        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 direction = toEnemy.m_82541_();
        double dot = look.m_82526_(direction);
        // A dot product above 0.92 between unit vectors means within about 23 degrees of the
        // view's centre; m_142582_ must also pass.
        return dot > 0.92D && player.m_142582_(this);
    }

    private void teleportFarAwayFrom(Player player) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        RandomSource random = this.m_217043_();
        // m_188503_(25) yields 0 to 24, so the distance is 40 to 64 blocks. For example, angle π/2
        // and distance 50 give offset (0, 50).
        int distance = 40 + random.m_188503_(25);
        double angle = random.m_188500_() * (Math.PI * 2.0D);
        int offsetX = (int) Math.round(Math.cos(angle) * distance);
        int offsetZ = (int) Math.round(Math.sin(angle) * distance);

        BlockPos base = player.m_20183_().m_7918_(offsetX, 0, offsetZ);
        // Uses the top of the MOTION_BLOCKING_NO_LEAVES heightmap at that column, so the mob lands
        // on the surface.
        BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);

        // Adding 0.5 centres the mob in the block; the yaw is random from 0 to 360.
        this.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D,
                random.m_188501_() * 360.0F, 0.0F);
        this.m_21573_().m_26573_();
    }

    private boolean shouldDespawn() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        // No player within 128 blocks returns true at once; otherwise the count must reach 800
        // ticks.
        Player nearest = level.m_45930_(this, DESPAWN_DISTANCE);
        if (nearest == null) {
            return true;
        }

        this.despawnTicks++;
        return this.despawnTicks >= DESPAWN_AFTER_TICKS;
    }
}
