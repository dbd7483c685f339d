/*
 * Runs a hostile mob whose whole behaviour lives in its server-side tick rather than in goals.
 * Each tick it counts cooldowns down, applies two separate 30-second despawn rules, and then
 * either chases its current living target or tries to acquire the nearest player. While chasing,
 * it breaks blocks toward the target, attacks at melee range, throws falling blocks from a
 * distance, and fires one of five random world-altering events at server players. Damage whose
 * m_7639_ is a Player is refused. The tag overrides only delegate to super, so none of the timers
 * are written to the tag, and they restart at zero after a reload.
 */
package com.selnenix.nomoon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Broken
 *
 * Comportamiento:
 *  - Detecta jugadores en 40 bloques → los persigue
 *  - Si se aleja más de 20 bloques de su objetivo, empieza a desaparecer
 *  - Sin jugadores en 80 bloques durante 30s, desaparece (despawn)
 *  - Rompe bloques para llegar a su objetivo
 *  - Lanza bloques hacia el jugador
 *  - Eventos de caos: destruye bloques, quema, rayo, borra chunk, expulsa al jugador
 *  - Inmune al daño causado por jugadores
 */
public final class BrokenEntity extends Monster {

    /**
     * Compared against squared distances to avoid a square root. A player found within 64 blocks
     * is only taken as a target within 40 blocks.
     */
    private static final double DETECT_RANGE_SQ  = 40.0 * 40.0;    // 1600
    private static final double ATTACK_DIST_SQ   = 2.5 * 2.5;      // 6.25
    /**
     * 20 ticks, so at most one melee hit per second.
     */
    private static final int ATTACK_COOLDOWN      = 20;
    /**
     * A random 0 to 39 is added on each throw, giving 100 to 139 ticks between throws.
     */
    private static final int THROW_COOLDOWN       = 100;
    private static final double DESPAWN_DIST_SQ   = 20.0 * 20.0;  // 20 bloques
    /**
     * The checks use >, so removal happens on the 601st consecutive tick.
     */
    private static final int DESPAWN_TICKS        = 600;           // 30s sin detección en 80 bloques
    /**
     * A random 0 to 399 is added, giving 400 to 799 ticks between chaos events.
     */
    private static final int CHAOS_COOLDOWN       = 400;

    private int attackTimer   = 0;
    private int throwTimer    = 0;
    private int despawnTimer  = 0;   // Cuenta tiempo sin detectar a nadie cerca
    private int farTargetTimer = 0;  // Cuenta tiempo lejos del objetivo
    private int chaosTimer    = 0;
    /**
     * Set on the tick a target is acquired or chased, and cleared only when no player qualifies;
     * it is read through isChasing.
     */
    private boolean chasing   = false;

    public BrokenEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 25;
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 40.0)
            .m_22268_(Attributes.f_22279_, 0.38)
            .m_22268_(Attributes.f_22281_, 9.0)
            .m_22268_(Attributes.f_22277_, 64.0)
            .m_22268_(Attributes.f_22278_, 0.6);
    }

    /**
     * Overridden empty, so the class registers no goals here; navigation and attacks come only
     * from m_8119_.
     */
    @Override
    protected void m_8099_() { }

    @Override
    public void m_8119_() {
        // The base tick runs first, and everything after it runs on the server only, where the
        // level can be bound as a ServerLevel.
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;

        // Each cooldown stops at 0, and its action fires only on a tick where it reads exactly 0.
        if (attackTimer > 0) attackTimer--;
        if (throwTimer > 0) throwTimer--;
        if (chaosTimer > 0) chaosTimer--;

        // ── Despawn: si no hay jugadores en 80 bloques, se va poco a poco ──
        Player nearby = sl.m_45930_(this, 80.0);
        // The far-target rule below keeps its own timer, so a player within 80 blocks does not
        // reset it, and each rule counts its 30 s on its own.
        if (nearby == null) {
            // Counts consecutive ticks with no player within 80 blocks, and any nearby player
            // resets it to zero.
            despawnTimer++;
            if (despawnTimer > DESPAWN_TICKS) {
                this.m_146870_();
                return;
            }
        } else {
            despawnTimer = 0;
        }

        LivingEntity target = this.m_5448_();
        // A dead target is treated like no target, so this falls through to acquiring a new
        // player.
        if (target != null && target.m_6084_()) {
            chasing = true;
            this.m_21563_().m_24960_(target, 30f, 30f);
            // The path is recomputed toward the target's current position on every tick, at speed
            // modifier 1.4.
            this.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.4);

            // Si está demasiado lejos del objetivo también se va
            double targetDistSq = this.m_20280_(target);
            // 400 is 20² blocks. A target 25 blocks away gives 625, which counts up, while any
            // tick within 20 blocks resets the count.
            if (targetDistSq > DESPAWN_DIST_SQ) {
                farTargetTimer++;
                if (farTargetTimer > DESPAWN_TICKS) {
                    this.m_146870_();
                    return;
                }
            } else {
                farTargetTimer = 0;
            }

            // Romper bloques en el camino siempre
            breakBlocksInPath(sl, target);

            // Atacar
            if (this.m_20280_(target) <= ATTACK_DIST_SQ && attackTimer == 0) {
                // Hits only within 2.5 blocks and then waits 20 ticks.
                this.m_7327_(target);
                attackTimer = ATTACK_COOLDOWN;
            }

            // Lanzar bloques si está a media distancia
            if (throwTimer == 0 && this.m_20280_(target) > 16.0) {
                throwBlock(sl, target);
                throwTimer = THROW_COOLDOWN + sl.f_46441_.m_188503_(40);
            }

            // Eventos de caos ocasionales
            if (chaosTimer == 0 && target instanceof ServerPlayer serverPlayer) {
                // The next cooldown is set before the event runs, and only server players trigger
                // events.
                chaosTimer = CHAOS_COOLDOWN + sl.f_46441_.m_188503_(400);
                triggerChaosEvent(sl, serverPlayer);
            }
        } else {
            // Sin objetivo: buscar jugadores cercanos para empezar a perseguir
            Player player = sl.m_45930_(this, 64.0);
            // A player found between 40 and 64 blocks away is rejected, so navigation is stopped
            // and no target is set.
            if (player != null && this.m_20280_(player) <= DETECT_RANGE_SQ) {
                this.m_6710_(player);
                chasing = true;
            } else {
                chasing = false;
                this.m_21573_().m_26573_();
            }
        }
    }

    public boolean isChasing() { return chasing; }

    // ── Rompe bloques en la dirección del objetivo ──────────────────────────

    private void breakBlocksInPath(ServerLevel sl, LivingEntity target) {
        // The signs of the offsets limit the direction to one of eight compass headings. A target
        // 10 blocks east and 3 north of the mob gives dx=1 and dz=-1, so the mob checks the
        // diagonal (1,-1), (2,-2), (3,-3) at four heights each.
        BlockPos myPos    = this.m_20183_();
        BlockPos targetPos = target.m_20183_();
        int dx = Integer.signum(targetPos.m_123341_() - myPos.m_123341_());
        int dz = Integer.signum(targetPos.m_123343_() - myPos.m_123343_());

        for (int step = 1; step <= 3; step++) {
            for (int dy = 0; dy <= 3; dy++) {
                BlockPos check = myPos.m_7918_(dx * step, dy, dz * step);
                BlockState state = sl.m_8055_(check);
                // Skips empty blocks, f_50752_, and blocks whose m_60800_ value is negative or 50
                // and above. The passing blocks are removed without drops.
                if (!state.m_60795_()
                        && !state.m_60713_(Blocks.f_50752_)
                        && state.m_60800_(sl, check) >= 0
                        && state.m_60800_(sl, check) < 50.0f) {
                    sl.m_46961_(check, false);
                }
            }
        }
    }

    // ── Lanza un FallingBlock hacia el objetivo ──────────────────────────────

    private void throwBlock(ServerLevel sl, LivingEntity target) {
        RandomSource rng = sl.f_46441_;
        // Bloque que lanza: aleatoriamente arena o grava
        BlockState blockState = rng.m_188499_()
            ? Blocks.f_49992_.m_49966_()
            : Blocks.f_49994_.m_49966_();

        // The block starts two blocks above the mob's block position.
        FallingBlockEntity falling = FallingBlockEntity.m_201971_(sl,
            this.m_20183_().m_6630_(2), blockState);

        // The aim runs from the mob's mid-height to the target's mid-height.
        Vec3 toTarget = target.m_20182_()
            .m_82520_(0, target.m_20206_() * 0.5, 0)
            .m_82546_(this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0));
        double dist  = toTarget.m_82553_();
        if (dist < 0.01) return;
        double speed = 0.6 + rng.m_188500_() * 0.3;
        // The vector is normalised and scaled to a speed of 0.6 to 0.9, with 0.3 added upward. A
        // target 10 blocks east on level ground at speed 0.75 gives a velocity of (0.75, 0.3, 0).
        falling.m_20334_(
            toTarget.f_82479_ / dist * speed,
            toTarget.f_82480_ / dist * speed + 0.3,
            toTarget.f_82481_ / dist * speed
        );
        falling.f_31942_ = 1;
        sl.m_7967_(falling);

        // Sonido de lanzamiento
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12447_,
            SoundSource.HOSTILE, 1.2f, 0.8f + rng.m_188501_() * 0.4f);
    }

    // ── Eventos de caos ──────────────────────────────────────────────────────

    private void triggerChaosEvent(ServerLevel sl, ServerPlayer player) {
        RandomSource rng = sl.f_46441_;
        // Each of the five events has a 1-in-5 chance.
        int event = rng.m_188503_(5);
        switch (event) {
            case 0 -> destroyAroundPlayer(sl, player, rng);
            case 1 -> burnAroundPlayer(sl, player, rng);
            case 2 -> strikeWithLightning(sl, player, rng);
            case 3 -> deleteNearbyChunk(sl, player, rng);
            case 4 -> banPlayer(player);
        }
    }

    private void destroyAroundPlayer(ServerLevel sl, ServerPlayer player, RandomSource rng) {
        BlockPos origin = player.m_20183_();
        // Makes 15 random tries within ±5 horizontally and ±2 vertically. A repeated position
        // usually fails the emptiness check on its second try, and the blocks that are broken drop
        // items.
        for (int i = 0; i < 15; i++) {
            int ox = rng.m_188503_(11) - 5;
            int oy = rng.m_188503_(5)  - 2;
            int oz = rng.m_188503_(11) - 5;
            BlockPos pos = origin.m_7918_(ox, oy, oz);
            BlockState state = sl.m_8055_(pos);
            if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_) && state.m_60800_(sl, pos) >= 0
                    && state.m_60800_(sl, pos) < 50.0f) {
                sl.m_46961_(pos, true);
            }
        }
        player.m_213846_(Component.m_237113_("\u00a74\u00a7oThe Broken destruye tu mundo..."));
    }

    private void burnAroundPlayer(ServerLevel sl, ServerPlayer player, RandomSource rng) {
        BlockPos origin = player.m_20183_();
        // Makes 8 tries at the player's own height within ±4 blocks. f_50083_ is placed only where
        // the spot above a solid block passes m_60795_.
        for (int i = 0; i < 8; i++) {
            int ox = rng.m_188503_(9) - 4;
            int oz = rng.m_188503_(9) - 4;
            BlockPos pos = origin.m_7918_(ox, 0, oz);
            BlockPos above = pos.m_7494_();
            if (sl.m_8055_(above).m_60795_()
                    && !sl.m_8055_(pos).m_60795_()) {
                sl.m_7731_(above, Blocks.f_50083_.m_49966_(), 3);
            }
        }
        player.m_213846_(Component.m_237113_("\u00a74\u00a7oThe Broken quema tu base..."));
    }

    private void strikeWithLightning(ServerLevel sl, ServerPlayer player, RandomSource rng) {
        // Rayo cerca del jugador
        int ox = rng.m_188503_(7) - 3;
        int oz = rng.m_188503_(7) - 3;
        BlockPos strikePos = player.m_20183_().m_7918_(ox, 0, oz);
        LightningBolt bolt = new LightningBolt(EntityType.f_20465_, sl);
        bolt.m_6027_(strikePos.m_123341_() + 0.5, strikePos.m_123342_(), strikePos.m_123343_() + 0.5);
        sl.m_7967_(bolt);
        player.m_213846_(Component.m_237113_("\u00a74\u00a7oThe Broken llama al rayo..."));
    }

    private void deleteNearbyChunk(ServerLevel sl, ServerPlayer player, RandomSource rng) {
        // Shifting right by 4 floors the value to the chunk index even for negatives: x=-20 gives
        // -2. The offset is -2 to 2 on each axis.
        int cx = (player.m_20183_().m_123341_() >> 4) + rng.m_188503_(5) - 2;
        int cz = (player.m_20183_().m_123343_() >> 4) + rng.m_188503_(5) - 2;
        int playerCX = player.m_20183_().m_123341_() >> 4;
        int playerCZ = player.m_20183_().m_123343_() >> 4;
        // Hitting the player's own chunk, a 1-in-25 chance, cancels the event entirely.
        if (cx == playerCX && cz == playerCZ) return;

        ChunkPos chunk = new ChunkPos(cx, cz);
        sl.m_6325_(cx, cz);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Visits every block from the minimum build height up to, but not including, the
                // maximum. Each block except f_50752_ is set to f_50016_ with flag 2, which sends
                // the change to clients without neighbour updates.
                for (int y = sl.m_141937_(); y < sl.m_151558_(); y++) {
                    BlockPos pos = new BlockPos(cx * 16 + x, y, cz * 16 + z);
                    BlockState state = sl.m_8055_(pos);
                    if (!state.m_60713_(Blocks.f_50752_)) {
                        sl.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        player.m_213846_(Component.m_237113_("\u00a74\u00a7oThe Broken borra un chunk..."));
    }

    private void banPlayer(ServerPlayer player) {
        String[] banMessages = {
            "The Broken te ha encontrado. No puedes volver.",
            "01000010 01100001 01101110 01101110 01100101 01100100",
            "You should not have come here.",
            "The Broken says: GAME OVER"
        };
        RandomSource rng = this.m_9236_().f_46441_;
        // Picks one of the four messages uniformly. §4§l is dark red bold formatting, and the
        // chosen text is sent with the disconnect on the player's connection.
        String msg = banMessages[rng.m_188503_(banMessages.length)];
        player.f_8906_.m_9942_(Component.m_237113_("\u00a74\u00a7l" + msg));
    }

    // ── Inmunidad a jugadores ────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        // Solo inmune contra jugadores, no contra efectos del mundo (agua, lava, etc)
        if (src.m_7639_() instanceof Player) {
            // Returning false applies no damage; sources without a Player attacker go through the
            // normal handling.
            return false;
        }
        return super.m_6469_(src, amount);
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }

    @Override
    public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
