/*
 * Holds the wasteland dimension key and two fixed positions, and moves players between dimensions.
 * sendToWasteland looks the level up, rebuilds the escape cube at YELLOW_CUBE_POS when its block
 * is missing, then teleports the player to WASTELAND_SPAWN keeping their rotation. sendToOverworld
 * searches for room above the overworld spawn, puts a ticket on that chunk and teleports there.
 * isEscapeBlock tells callers whether a position in the wasteland is on or inside the escape
 * block.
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
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

// ═══════════════════════════════════════════════════════════
// UTILIDADES DE DIMENSIÓN
// ═══════════════════════════════════════════════════════════
public final class WastelandDimension {

    public static final ResourceKey<Level> WASTELAND_KEY =
            ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation("nomoon", "wasteland"));

    // Spawn en el wasteland
    public static final BlockPos WASTELAND_SPAWN    = new BlockPos(0, 5, 0);

    // Posición exacta del cubo amarillo de escape
    public static final BlockPos YELLOW_CUBE_POS    = new BlockPos(200, 5, 200);

    private WastelandDimension() {}

    public static void sendToWasteland(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // With no server nothing happens, and the player stays where they are.
        if (server == null) return;

        ServerLevel wasteland = server.m_129880_(WASTELAND_KEY);
        // A missing dimension is logged and the teleport skipped.
        if (wasteland == null) {
            NoMoonMod.LOGGER.warn("[NoMoon] Dimensión wasteland no encontrada: {}", WASTELAND_KEY.m_135782_());
            return;
        }

        // Checked on every trip, so a broken or removed cube is rebuilt on the next send, before
        // the player arrives.
        if (!wasteland.m_8055_(YELLOW_CUBE_POS).m_60713_(Blocks.f_50494_)) {
            placeYellowCube(wasteland);
        }

        // Adding 0.5 centres the player on the block, landing at (0.5, 5, 0.5).
        player.m_8999_(wasteland,
                WASTELAND_SPAWN.m_123341_() + 0.5,
                WASTELAND_SPAWN.m_123342_(),
                WASTELAND_SPAWN.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_());
    }

    public static void sendToOverworld(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BlockPos worldSpawn = overworld.m_220360_();
        // The search starts one above spawn and tries 16 heights, taking the first where a block
        // and the one above it both pass m_60795_. With spawn at y 64 it checks 65 to 80; if none
        // pass, safeY stays 65.
        int safeY = worldSpawn.m_123342_() + 1;
        // Buscar hacia arriba dos bloques libres para el jugador
        for (int dy = 0; dy < 16; dy++) {
            BlockPos check = new BlockPos(worldSpawn.m_123341_(), safeY + dy, worldSpawn.m_123343_());
            if (overworld.m_8055_(check).m_60795_() && overworld.m_8055_(check.m_7494_()).m_60795_()) {
                safeY += dy;
                break;
            }
        }

        // A level 1 ticket keyed by the player's id is put on the spawn chunk before the teleport.
        overworld.m_7726_().m_8387_(
                TicketType.f_9448_,
                new ChunkPos(worldSpawn),
                1, player.m_19879_());

        // x and z are centred on the spawn column; only y comes from the search.
        player.m_8999_(overworld,
                worldSpawn.m_123341_() + 0.5,
                safeY,
                worldSpawn.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_());
    }

    /**
     * Places the support block below, the escape block itself and a ring on the eight surrounding
     * positions at the same height, replacing whatever stood there, each with flag 3.
     */
    private static void placeYellowCube(ServerLevel level) {
        // Bloque de soporte debajo
        level.m_7731_(YELLOW_CUBE_POS.m_7495_(), Blocks.f_49992_.m_49966_(), 3);
        // Bloque amarillo de escape
        level.m_7731_(YELLOW_CUBE_POS, Blocks.f_50494_.m_49966_(), 3);
        // Marcador visual alrededor
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                level.m_7731_(YELLOW_CUBE_POS.m_7918_(dx, 0, dz), Blocks.f_50141_.m_49966_(), 3);
            }
        }
        NoMoonMod.LOGGER.info("[NoMoon] Cubo amarillo de escape colocado en {}", YELLOW_CUBE_POS);
    }

    // Comprueba si el jugador está pisando el cubo amarillo de escape
    public static boolean isEscapeBlock(ServerLevel level, BlockPos playerFeetPos) {
        // Outside the wasteland it is always false. Both the given position and the one below it
        // are tested, so standing on top of the block or inside it both count.
        if (!level.m_46472_().equals(WASTELAND_KEY)) return false;
        return level.m_8055_(playerFeetPos).m_60713_(Blocks.f_50494_)
                || level.m_8055_(playerFeetPos.m_7495_()).m_60713_(Blocks.f_50494_);
    }
}
