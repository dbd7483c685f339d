/*
 * Runs a server-driven mob with no AI goals: each tick a state machine reacts to players looking
 * at it. The server counts a despawn timer while no player is within 96 blocks and picks as
 * watcher the first nearby player aiming at the entity's mid-height. IDLE waits for a watcher.
 * WATCHING faces and follows that player, whispers, and in hard mode deals damage. VANISHING plays
 * sounds, relocates near the nearest player and returns to IDLE in the same tick. The state is
 * kept as an enum ordinal in synched data, and stateTicks, reset on each state change, times
 * approach, damage and whispers.
 */
package com.selnenix.nomoon;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Phantom Observer (El Observador).
 *
 * Behavior rules:
 *  - Cannot be hurt by players
 *  - State machine: IDLE → WATCHING → VANISHING → IDLE
 *  - Has no AI goals — behaviour is driven from the tick
 *  - In hard mode it approaches faster and damages players that stay close
 *  - Sends a random whisper to the watching player as a system message
 */
public final class ObserverEntity extends Monster {

    /* ── State ── */

    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(ObserverEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Ordinals are what the synched data and the save tag store, so reordering these constants
     * changes the meaning of saved and synced values.
     */
    public enum State {
        IDLE, WATCHING, VANISHING
    }

    /* ── Whisper keys ── */

    private static final String[] WHISPER_KEYS = {
            "nomoon.observer.behind",
            "nomoon.observer.see",
            "nomoon.observer.greet"
    };

    private static final int WHISPER_INTERVAL = 60;  // ticks between whispers while watching
    private static final int MOVE_DELAY = 20;       // ticks before approaching
    /**
     * Compared against squared distances so no square root is needed; 64 blocks gives 4096.
     */
    private static final double LOOK_RANGE_SQ = 64.0 * 64.0;  // distance² for look detection
    private static final double LOOK_DOT = 0.97D;   // ~14° cone
    /** Distance² (96²) beyond which a no-player despawn counter starts. */
    private static final double DESPAWN_RANGE_SQ = 96.0 * 96.0;

    /**
     * Reset only by a real state change in setObserverState, so it measures ticks spent in the
     * current state.
     */
    private int stateTicks = 0;
    private int whisperCooldown = 0;
    /**
     * Only whisperCooldown and despawnTicks are missing from the save tag, so after a load both
     * start again from 0.
     */
    private int despawnTicks = 0;

    public ObserverEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21530_();
    }

    /* ── Attributes ── */

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /* ── Synched data ── */

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, State.IDLE.ordinal());
    }

    public State getObserverState() {
        int ord = this.f_19804_.m_135370_(STATE);
        State[] vals = State.values();
        // Any ordinal outside the enum falls back to IDLE instead of throwing.
        return ord >= 0 && ord < vals.length ? vals[ord] : State.IDLE;
    }

    private void setObserverState(State s) {
        // Writing the same state again keeps the counter running, so the approach and whisper
        // timing is not restarted.
        if (this.getObserverState() != s) {
            this.stateTicks = 0;
        }
        this.f_19804_.m_135381_(STATE, s.ordinal());
    }

    /* ── Goals ── */

    @Override
    protected void m_8099_() {
        // No goals — behaviour is handled in the tick
    }

    /* ── Tick ── */

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All behaviour, including the counters, runs on the server only.
        if (this.m_9236_().f_46443_) return;

        this.stateTicks++;
        if (this.whisperCooldown > 0) this.whisperCooldown--;

        if (!(this.m_9236_() instanceof ServerLevel sl)) return;

        // Check if no player is nearby — remove after 200 consecutive ticks (~10 s)
        if (sl.m_45930_(this, 96.0D) == null) {
            this.despawnTicks++;
            // Strictly greater, so removal happens on the 201st consecutive tick without a player
            // in range; one tick with a player resets the count.
            if (this.despawnTicks > 200) {
                this.m_146870_();
                return;
            }
        } else {
            this.despawnTicks = 0;
        }

        // Find a player looking at the observer
        Player watcher = this.findWatcher(sl);

        switch (this.getObserverState()) {
            case IDLE -> {
                // Stand still, don't move
                this.m_21573_().m_26573_();
                if (watcher != null) {
                    // setObserverState zeroes stateTicks here, so approach starts once stateTicks
                    // exceeds 20, on the 21st WATCHING tick.
                    this.setObserverState(State.WATCHING);
                    this.sendWhisper(watcher);
                }
            }
            case WATCHING -> {
                if (watcher == null) {
                    this.setObserverState(State.VANISHING);
                    // Returning skips facing, movement and damage for the tick the watcher is
                    // lost; VANISHING runs on the next tick.
                    return;
                }

                // Face the player
                this.m_21563_().m_24960_(watcher, 30f, 30f);

                // Approach after a short delay; faster in hard mode
                double speed = NoMoonSettings.isHardMode() ? 0.9D : 0.5D;
                if (this.stateTicks > MOVE_DELAY) {
                    this.m_21573_().m_5624_(watcher, speed);
                }
                // Hard: damage the player periodically when close
                if (NoMoonSettings.isHardMode()
                        && this.m_20280_(watcher) < 4.0D
                        && this.stateTicks % 40 == 0) {
                    watcher.m_6469_(sl.m_269111_().m_269333_(this), 6.0f);
                }

                // Send whisper at intervals
                if (this.stateTicks % WHISPER_INTERVAL == 0) {
                    this.sendWhisper(watcher);
                }
            }
            case VANISHING -> {
                // Stop navigation
                this.m_21573_().m_26573_();

                // Play vanish sound
                sl.m_5594_(null, this.m_20183_(),
                        SoundEvents.f_11852_, SoundSource.HOSTILE,
                        1.5F, 0.3F + sl.f_46441_.m_188501_() * 0.2F);

                // Teleport to a different location to simulate disappearing
                Player nearest = sl.m_45930_(this, 64.0D);
                if (nearest != null) {
                    // If every placement attempt fails the entity stays where it is, and the
                    // respawn sound below plays at that unchanged position.
                    this.teleportNear(sl, nearest);
                    // Hard: briefly turn invisible
                    if (NoMoonSettings.isHardMode()) {
                        this.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, false, false));
                    }
                    // Respawn sound
                    sl.m_5594_(null, this.m_20183_(),
                            SoundEvents.f_215762_, SoundSource.HOSTILE,
                            1.2F, 0.5F + sl.f_46441_.m_188501_() * 0.3F);
                }

                // Runs whether or not the teleport happened, so VANISHING always lasts exactly one
                // tick.
                this.setObserverState(State.IDLE);
            }
        }
    }

    /* ── Watcher detection ── */

    private Player findWatcher(ServerLevel sl) {
        // The box is a cube, so its corners reach about 110 blocks; the squared-distance check
        // below trims candidates to a 64-block sphere. The first match in list order wins.
        List<Player> nearby = sl.m_6443_(Player.class,
                this.m_20191_().m_82400_(64.0D),
                p -> !p.m_5833_());
        for (Player p : nearby) {
            if (this.m_20280_(p) > LOOK_RANGE_SQ) continue;
            if (isLookedAtBy(p)) return p;
        }
        return null;
    }

    private boolean isLookedAtBy(Player player) {
        Vec3 eyePos = player.m_146892_();
        // Target point is the entity's position raised by half its height, expressed relative to
        // the player's eyes.
        Vec3 toMe = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0).m_82546_(eyePos);
        // An eye essentially at the target point counts as looking, without the angle or
        // visibility checks.
        if (toMe.m_82556_() < 0.001) return true;
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 dir = toMe.m_82541_();
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them; it must exceed 0.97, and the final check on the player must also pass.
        return look.m_82526_(dir) > LOOK_DOT && player.m_142582_(this);
    }

    /* ── Whisper ── */

    private void sendWhisper(Player player) {
        if (this.whisperCooldown > 0) return;
        if (player instanceof ServerPlayer sp) {
            RandomSource rng = this.m_9236_().f_46441_;
            String key = WHISPER_KEYS[rng.m_188503_(WHISPER_KEYS.length)];
            // Send italic/faded whisper in dark gray
            sp.m_213846_(
                    Component.m_237113_("§8§o")
                            .m_7220_(Component.m_237115_(key))
                            .m_7220_(Component.m_237113_("§r"))
            );
            // Set to 80 ticks, longer than the 60-tick whisper interval, so at most every other
            // interval produces a message. Non-server players never set the cooldown.
            this.whisperCooldown = WHISPER_INTERVAL + 20;
        }
    }

    /* ── Teleport logic ── */

    private void teleportNear(ServerLevel sl, Player player) {
        RandomSource rng = sl.f_46441_;
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = rng.m_188500_() * Math.PI * 2.0;
            // nextInt(11) yields 0 to 10, so dist is 10 to 20. Example: angle 0 and dist 15 give
            // ox 15, oz 0.
            int dist = 10 + rng.m_188503_(11); // 10-20 blocks
            int ox = (int) Math.round(Math.cos(angle) * dist);
            int oz = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(ox, 0, oz);
            // Uses the surface height of that column so the entity lands on top of the terrain
            // rather than at the player's Y.
            BlockPos pos = sl.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (sl.m_46739_(pos)) {
                this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                        rng.m_188501_() * 360.0F, 0.0F);
                this.m_21573_().m_26573_();
                return;
            }
        }
    }

    /* ── Hurt prevention ── */

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Prevent players from killing the observer
        if (source.m_7639_() instanceof Player) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /* ── Save/load state ── */

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ObserverState", this.getObserverState().ordinal());
        tag.m_128405_("StateTicks", this.stateTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        int ord = tag.m_128451_("ObserverState");
        State[] vals = State.values();
        // setObserverState zeroes stateTicks, so the saved tick count must be restored afterwards.
        this.setObserverState(ord >= 0 && ord < vals.length ? vals[ord] : State.IDLE);
        this.stateTicks = tag.m_128451_("StateTicks");
    }
}
