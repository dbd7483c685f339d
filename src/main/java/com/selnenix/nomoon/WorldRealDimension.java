/*
 * Builds and manages a custom dimension: it moves players into it or back to the overworld, fills
 * in its terrain on first use, and tests positions against its layout. sendToWorldReal looks up
 * the level by WORLD_REAL_KEY and checks one block under the spawn point. If that block is empty,
 * it calls buildWorldReal, which lays the flat layers and calls the house, mine and stump helpers,
 * all sharing the level's random source. The player is then teleported and given an effect.
 * sendToOverworld searches upward for headroom before teleporting. The two boolean helpers only
 * return true inside this dimension.
 */
package com.selnenix.nomoon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gestiona la dimensión "World Real".
 *
 * ESTRUCTURA:
 *   y <  0  → Vacío, cerrado por paredes y con fondo en y = -64; almas perdidas
 *   y =  0  → "Bedrock" falso
 *   y =  5  → Spawn del jugador
 */
public final class WorldRealDimension {

    /**
     * Registry key "nomoon:world_real". sendToWorldReal looks the level up with it, and
     * isFakeBedrock and isInVoid compare against it.
     */
    public static final ResourceKey<Level> WORLD_REAL_KEY =
            ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation("nomoon", "world_real"));

    /**
     * The player lands at the centre of this block: x and z get 0.5 added, giving 0.5, 5, 0.5.
     * That is three blocks above the island's top layer at y 2.
     */
    public static final BlockPos WORLD_REAL_SPAWN = new BlockPos(0, 5, 0);

    // El "bedrock" falso está en y=0 — todo lo que hay debajo es vacío
    public static final int FAKE_BEDROCK_Y = 0;
    public static final int VOID_Y         = -1;

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private WorldRealDimension() {}

    // ─── Spawn ────────────────────────────────────────────────────────────────

    public static void sendToWorldReal(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // With no server there is no level to look up, so the player stays where they are.
        if (server == null) return;
        ServerLevel worldReal = server.m_129880_(WORLD_REAL_KEY);
        // If the dimension is not registered, only a warning naming the key is logged and the
        // player is not moved.
        if (worldReal == null) {
            NoMoonMod.LOGGER.warn("[NoMoon] World Real no encontrado: {}", WORLD_REAL_KEY.m_135782_());
            return;
        }

        // Si la isla no está construida, hacerlo ahora
        if (worldReal.m_8055_(WORLD_REAL_SPAWN.m_6625_(3)).m_60795_()) {
            // The island is built before the teleport so the player arrives on placed terrain. The
            // build only runs while the island's top under the spawn point (y 2) reads as air.
            buildWorldReal(worldReal);
        }

        // The last two arguments are read back from the player, so only the position changes.
        player.m_8999_(worldReal,
                WORLD_REAL_SPAWN.m_123341_() + 0.5,
                WORLD_REAL_SPAWN.m_123342_(),
                WORLD_REAL_SPAWN.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());

        // 200 ticks is 10 seconds at the standard 20 ticks per second, and amplifier 0 is the
        // first level of the effect.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, false, true));
    }

    public static void sendToOverworld(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        // The search below starts from this overworld spawn position.
        BlockPos spawn = overworld.m_220360_();
        int safeY = spawn.m_123342_() + 1;
        // Finds the lowest y, starting one above the spawn, where that block and the one above it
        // both pass the check. For example, with spawn y 64: if y 65 fails but 66 and 67 pass,
        // then dy is 1 and safeY becomes 66. If no match is found within 16 steps, safeY stays at
        // 65.
        for (int dy = 0; dy < 16; dy++) {
            BlockPos c = new BlockPos(spawn.m_123341_(), safeY + dy, spawn.m_123343_());
            if (overworld.m_8055_(c).m_60795_() && overworld.m_8055_(c.m_7494_()).m_60795_()) {
                safeY += dy; break;
            }
        }
        // A ticket is added on the spawn's chunk before the teleport, keyed by a value read from
        // the player, so that chunk is held loaded for the arrival.
        overworld.m_7726_().m_8387_(TicketType.f_9448_,
                new ChunkPos(spawn), 1, player.m_19879_());
        player.m_8999_(overworld, spawn.m_123341_()+0.5, safeY, spawn.m_123343_()+0.5,
                player.m_146908_(), player.m_146909_());
    }

    // ─── Construcción del mundo ───────────────────────────────────────────────

    private static void buildWorldReal(ServerLevel level) {
        // The level's shared random source drives every random choice below, so each build gives a
        // different layout.
        RandomSource rng = level.f_46441_;

        // ══════════════════════════════════════════════════════════════════════
        // NIVEL 0 — "Falso Bedrock": toda la superficie del mundo
        // ══════════════════════════════════════════════════════════════════════
        for (int x = -40; x <= 40; x++) {
            // Covers the 81 by 81 square from -40 to 40, which is 6561 blocks at y 0.
            for (int z = -40; z <= 40; z++) {
                level.m_7731_(new BlockPos(x, FAKE_BEDROCK_Y, z),
                        Blocks.f_50752_.m_49966_(), 3);
            }
        }

        // ══════════════════════════════════════════════════════════════════════
        // NIVELES 1 y 2 — Tierra y césped (donde el jugador anda)
        // ══════════════════════════════════════════════════════════════════════
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                // Same square as the y 0 layer. The y 2 layer is the one sendToWorldReal checks,
                // so once it is built, later visits skip the build.
                level.m_7731_(new BlockPos(x, 1, z), Blocks.f_50493_.m_49966_(), 3); // tierra
                level.m_7731_(new BlockPos(x, 2, z), Blocks.f_50440_.m_49966_(), 3); // césped
            }
        }

        // ─── Casas en ruinas ──────────────────────────────────────────────────
        buildRuinedHouse(level, new BlockPos(-15, 3, -10), rng);
        // Each house fills a 7 by 7 footprint from its base. For example, the first spans x -15 to
        // -9 and z -10 to -4, and its floor at y 2 replaces the top layer there.
        buildRuinedHouse(level, new BlockPos(10, 3, -8), rng);
        buildRuinedHouse(level, new BlockPos(-5, 3, 15), rng);

        // ─── Mina saqueada ────────────────────────────────────────────────────
        buildLootedMine(level, new BlockPos(20, 3, 10), rng);

        // ─── Tocones de árbol ─────────────────────────────────────────────────
        for (int i = 0; i < 8; i++) {
            // Positions are not checked against the houses, the mine or each other, so a stump can
            // land on or inside them and overwrite what is there.
            int tx = rng.m_188503_(60) - 30;
            int tz = rng.m_188503_(60) - 30;
            buildTreeStump(level, new BlockPos(tx, 3, tz));
        }

        // ══════════════════════════════════════════════════════════════════════
        // VACÍO ABSOLUTO — el jugador cae hasta aquí
        // Bedrock real como suelo del vacío para evitar caída infinita
        // ══════════════════════════════════════════════════════════════════════
        // Paredes del vacío (rodea toda la isla)
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                // Only the outer ring of the square qualifies: 4 × 81 − 4 = 320 columns, each
                // filled from y -64 up to y -1.
                if (Math.abs(x) == 40 || Math.abs(z) == 40) {
                    for (int y = -64; y < 0; y++) {
                        level.m_7731_(new BlockPos(x, y, z), Blocks.f_50752_.m_49966_(), 3);
                    }
                }
            }
        }
        // Fondo del vacío (bedrock para que no caiga infinitamente)
        for (int x = -39; x <= 39; x++) {
            // Covers only the interior, from -39 to 39. The ring walls already fill the border at
            // y -64.
            for (int z = -39; z <= 39; z++) {
                level.m_7731_(new BlockPos(x, -64, z), Blocks.f_50752_.m_49966_(), 3);
            }
        }

        // ─── Almas perdidas en el vacío ───────────────────────────────────────
        for (int i = 0; i < 6; i++) {
            // Posición aleatoria en el vacío
            int sx = rng.m_188503_(60) - 30;
            int sz = rng.m_188503_(60) - 30;
            // The vertical offset keeps the souls below the y 0 layer and well above the y -64
            // floor.
            int sy = -30 + rng.m_188503_(20);

            // If entity creation returns null, that soul is skipped, so fewer than six may spawn.
            LostSoulEntity soul = ModEntities.LOST_SOUL.get().m_20615_(level);
            if (soul != null) {
                // Centred on the block, with a random yaw from 0 to 360 degrees and a level pitch.
                soul.m_7678_(sx + 0.5, sy, sz + 0.5, rng.m_188501_() * 360f, 0f);
                level.m_7967_(soul);
            }
        }

        NoMoonMod.LOGGER.info("[NoMoon] World Real generado.");
    }

    // ─── Casa en ruinas ───────────────────────────────────────────────────────
    private static void buildRuinedHouse(ServerLevel level, BlockPos base, RandomSource rng) {
        BlockState wall = Blocks.f_50705_.m_49966_(); // tablones
        BlockState air  = Blocks.f_50016_.m_49966_(); // aire
        BlockState cobble = Blocks.f_50652_.m_49966_();

        // Suelo
        for (int x = 0; x < 7; x++)
            for (int z = 0; z < 7; z++)
                level.m_7731_(base.m_7918_(x, -1, z), cobble, 3);

        // Paredes con huecos aleatorios
        for (int y = 0; y < 4; y++) {
            // Each wall position gets a block only when the draw is non-zero. Skipped positions
            // are left untouched rather than cleared, which makes the random gaps.
            for (int x = 0; x < 7; x++) {
                if (rng.m_188503_(3) != 0) level.m_7731_(base.m_7918_(x, y, 0), wall, 3);
                if (rng.m_188503_(3) != 0) level.m_7731_(base.m_7918_(x, y, 6), wall, 3);
            }
            // z runs 1 to 5 because the x loop above already handled the corners at z 0 and 6.
            for (int z = 1; z < 6; z++) {
                if (rng.m_188503_(3) != 0) level.m_7731_(base.m_7918_(0, y, z), wall, 3);
                if (rng.m_188503_(3) != 0) level.m_7731_(base.m_7918_(6, y, z), wall, 3);
            }
        }

        // Techo parcialmente derrumbado
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 7; z++) {
                // Each of the 49 roof cells at offset y 4 is filled only on a true draw.
                if (rng.m_188499_())
                    level.m_7731_(base.m_7918_(x, 4, z), Blocks.f_50398_.m_49966_(), 3);
            }
        }

        // Objetos del interior
        level.m_7731_(base.m_7918_(3, 0, 3), Blocks.f_50087_.m_49966_(), 3);
        if (rng.m_188499_())
            level.m_7731_(base.m_7918_(1, 1, 1), Blocks.f_50174_.m_49966_(), 3);
    }

    // ─── Mina saqueada ────────────────────────────────────────────────────────
    private static void buildLootedMine(ServerLevel level, BlockPos base, RandomSource rng) {
        // Entrada de la mina
        for (int y = 0; y < 3; y++) {
            // Clears an opening two blocks wide and three high at x offsets 0 and 1.
            level.m_7731_(base.m_7918_(0, y, 0), Blocks.f_50016_.m_49966_(), 3); // aire
            level.m_7731_(base.m_7918_(1, y, 0), Blocks.f_50016_.m_49966_(), 3);
        }
        // Marco de vigas
        level.m_7731_(base.m_7918_(0, 3, 0), Blocks.f_49999_.m_49966_(), 3);
        // A beam at offset y 3 spans the opening, and posts at x offsets -1 and 2 rise from 0 to 2
        // on either side.
        level.m_7731_(base.m_7918_(1, 3, 0), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(-1, 0, 0), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(-1, 1, 0), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(-1, 2, 0), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(2, 0, 0), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(2, 1, 0), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(2, 2, 0), Blocks.f_49999_.m_49966_(), 3);

        // Vagón con cofre
        MinecartChest minecart = new MinecartChest(EntityType.f_20470_, level);
        // Placed at z offset 2.5, above the second rail block laid below.
        minecart.m_7678_(base.m_123341_() + 0.5, base.m_123342_(), base.m_123343_() + 2.5, 0f, 0f);
        level.m_7967_(minecart);

        // Rieles
        for (int z = 1; z < 5; z++) {
            // Rails go one level below the base, at z offsets 1 to 4, and replace the island's top
            // layer there.
            level.m_7731_(base.m_7918_(0, -1, z), Blocks.f_50156_.m_49966_(), 3); // rieles
        }
    }

    // ─── Tocón ────────────────────────────────────────────────────────────────
    private static void buildTreeStump(ServerLevel level, BlockPos base) {
        // Uses the level's random source directly, since no generator is passed in.
        level.m_7731_(base, Blocks.f_49999_.m_49966_(), 3);
        // Altura aleatoria: a veces un segundo tronco encima
        if (level.f_46441_.m_188499_()) {
            // The second log goes one block above the first, giving a stump one or two blocks
            // tall.
            level.m_7731_(base.m_7494_(), Blocks.f_49999_.m_49966_(), 3);
        }
    }

    // ─── Utilidades ───────────────────────────────────────────────────────────

    public static boolean isFakeBedrock(ServerLevel level, BlockPos pos) {
        // All three checks must hold: this dimension, y exactly 0, and the same block type that
        // buildWorldReal lays at y 0.
        return level.m_46472_().equals(WORLD_REAL_KEY)
                && pos.m_123342_() == FAKE_BEDROCK_Y
                && level.m_8055_(pos).m_60713_(Blocks.f_50752_);
    }

    public static boolean isInVoid(ServerLevel level, BlockPos pos) {
        // True for any y below 0 in this dimension, whatever block is there, including the walls
        // and the floor at y -64.
        return level.m_46472_().equals(WORLD_REAL_KEY)
                && pos.m_123342_() < FAKE_BEDROCK_Y;
    }
}
