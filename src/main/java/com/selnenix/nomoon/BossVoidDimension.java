/*
 * Moves players between the overworld and the nomoon:bedrock_void level, and builds the Soul Boss
 * arena in that level before a player's first arrival. sendToBossVoid looks up the void level,
 * reads a built flag from the MoonStateData attached to the overworld, calls buildBossArena when
 * the flag is unset, records the flag, and then moves the player to VOID_SPAWN. sendToOverworld
 * looks for a free spot above the overworld spawn, holds a ticket on that chunk and moves the
 * player there. The flag lives only in the overworld's data, so without an overworld the arena is
 * rebuilt on every trip.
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
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Bedrock Void: dimensión donde está la arena del Soul Boss.
 */
public final class BossVoidDimension {

    private BossVoidDimension() {}

    /**
     * Level lookups with this key return null when no level is registered under it, which both
     * send methods check before teleporting.
     */
    public static final ResourceKey<Level> BEDROCK_VOID_KEY = ResourceKey.m_135785_(
        Registries.f_256858_,
        new ResourceLocation("nomoon", "bedrock_void")
    );

    // Posición de spawn del jugador y el boss en el Bedrock Void
    public static final BlockPos VOID_SPAWN = new BlockPos(0, 2, 0);

    /**
     * Does nothing when the server is null or the void level is missing; the missing level is only
     * logged as a warning.
     */
    public static void sendToBossVoid(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel voidLevel = server.m_129880_(BEDROCK_VOID_KEY);
        if (voidLevel == null) {
            NoMoonMod.LOGGER.warn("[NoMoon] Bedrock Void no encontrado: {}", BEDROCK_VOID_KEY.m_135782_());
            return;
        }

        // Generar arena si no existe
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // With a null overworld this stays false, so the arena is built but the built flag is
        // never recorded.
        boolean arenaBuilt = overworld != null && MoonStateData.get(overworld).isBossArenaBuilt();
        if (!arenaBuilt) {
            // Each rebuild places five more lost souls, but adds a boss only when no living one is
            // found.
            buildBossArena(voidLevel);
            if (overworld != null) MoonStateData.get(overworld).markBossArenaBuilt();
        }

        // The +0.5 offsets put the player at the block centre, (0.5, 2, 0.5), and the player keeps
        // their current yaw and pitch.
        player.m_8999_(voidLevel,
            VOID_SPAWN.m_123341_() + 0.5, VOID_SPAWN.m_123342_(), VOID_SPAWN.m_123343_() + 0.5,
            player.m_146908_(), player.m_146909_());

        // The effect lasts 200 ticks, or 10 seconds at 20 ticks per second, at amplifier 0, not
        // ambient, with particles hidden and the icon shown.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, false, true));
    }

    public static void sendToOverworld(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BlockPos spawn = overworld.m_220360_();
        // Buscar superficie segura desde el spawn
        int safeY = spawn.m_123342_() + 1;
        // Scans up to 16 heights, starting one block above spawn, for a block whose neighbour
        // above also passes m_60795_. With spawn y=64, a first match at y=67 gives dy=2 and
        // safeY=65+2=67. With no match, safeY stays at spawn y+1.
        for (int dy = 0; dy < 16; dy++) {
            BlockPos c = new BlockPos(spawn.m_123341_(), safeY + dy, spawn.m_123343_());
            if (overworld.m_8055_(c).m_60795_() && overworld.m_8055_(c.m_7494_()).m_60795_()) {
                safeY += dy;
                break;
            }
        }
        // Adds a ticket of level 1 on the spawn chunk, keyed by the player's id.
        overworld.m_7726_().m_8387_(
            TicketType.f_9448_,
            new ChunkPos(spawn), 1, player.m_19879_());
        player.m_8999_(overworld,
            spawn.m_123341_() + 0.5, safeY, spawn.m_123343_() + 0.5,
            player.m_146908_(), player.m_146909_());
    }

    // ── Generación de la arena del boss ──────────────────────────────────────

    /**
     * Construye la arena del Soul Boss en el Bedrock Void:
     * - Suelo, muro circular y techo de bedrock (radio 20)
     * - El Soul Boss en el centro, si no hay uno vivo
     * - Cinco almas perdidas alrededor
     */
    private static void buildBossArena(ServerLevel level) {
        RandomSource rng = level.f_46441_;

        // ── PISO PRINCIPAL ────────────────────────────────────────────────
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                // Keeps a disc of radius 20, where x²+z² ≤ 400: (12,16) gives 144+256=400 and is
                // kept, while (15,14) gives 421 and is skipped.
                if (x * x + z * z > 400) continue; // Radio 20 bloques
                // Flag 3 updates neighbours and sends the change to clients. Layer 0 becomes
                // f_50752_, and layers 1 and 2 are cleared to f_50016_.
                level.m_7731_(new BlockPos(x, 0, z), Blocks.f_50752_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 1, z), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 2, z), Blocks.f_50016_.m_49966_(), 3);
            }
        }

        // ── BORDE DE BEDROCK ──────────────────────────────────────────────
        for (int y = 0; y <= 15; y++) {
            // Samples 120 angles in 3° steps on each of the 16 layers, y 0 to 15. At 45°, the
            // points are cos·20 ≈ 14.14 → 14 and sin·20 → 14, giving the wall block (14, y, 14).
            for (int angle = 0; angle < 360; angle += 3) {
                double rad = Math.toRadians(angle);
                int wx = (int) Math.round(Math.cos(rad) * 20);
                int wz = (int) Math.round(Math.sin(rad) * 20);
                level.m_7731_(new BlockPos(wx, y, wz), Blocks.f_50752_.m_49966_(), 3);
            }
        }

        // ── TECHO de la arena ─────────────────────────────────────────────
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                if (x * x + z * z > 400) continue;
                level.m_7731_(new BlockPos(x, 15, z), Blocks.f_50752_.m_49966_(), 3);
            }
        }

        // ── CASERNA DE MUERTE: boss principal ─────────────────────────────
        // El Soul Boss aparece en el centro
        boolean bossAlive = !level.m_6443_(SoulBossEntity.class,
            new AABB(-25, 0, -25, 25, 20, 25), e -> e.m_6084_()).isEmpty();
        // Looks for living Soul Bosses in a 50×20×50 box around the centre, so a rebuild never
        // adds a second boss.
        if (!bossAlive) {
            // m_20615_ may return null; in that case no boss is placed.
            SoulBossEntity boss = ModEntities.SOUL_BOSS.get().m_20615_(level);
            if (boss != null) {
                boss.m_7678_(0.5, 2, 0.5, 0f, 0f);
                level.m_7967_(boss);
            }
        }

        // ── CASERNA: La morgueria de almas perdidas ────────────────────────
        for (int i = 0; i < 5; i++) {
            // Each soul gets a uniform angle in [0, 2π) and a distance of 8 to 15. For example,
            // distance 8 at angle 0 places it at (8.5, 5, 0.5), under the ceiling at y=15.
            double angle = rng.m_188500_() * Math.PI * 2;
            int dist = 8 + rng.m_188503_(8);
            LostSoulEntity soul = ModEntities.LOST_SOUL.get().m_20615_(level);
            if (soul != null) {
                soul.m_7678_(Math.cos(angle) * dist + 0.5, 5, Math.sin(angle) * dist + 0.5,
                    rng.m_188501_() * 360f, 0f);
                level.m_7967_(soul);
            }
        }

        NoMoonMod.LOGGER.info("[NoMoon] Arena del Soul Boss generada.");
    }



}
