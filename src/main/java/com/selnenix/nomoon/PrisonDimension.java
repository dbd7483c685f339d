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
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gestiona la dimensión "nomoon:prison": un laberinto de bedrock con una
 * sala de escape que contiene un bloque de lana blanca.
 *
 * <h3>Convención de capas</h3>
 * <ul>
 *   <li>Y 0     (suelo):            Bedrock en el laberinto, tierra en la sala.</li>
 *   <li>Y 1–3   (pasillos):         aire.</li>
 *   <li>Y 4     (techo laberinto):  Bedrock.</li>
 *   <li>Y 0–4   (muros):            Bedrock.</li>
 * </ul>
 */
public final class PrisonDimension {

    /** Clave de la dimensión en el registro del servidor. */
    public static final ResourceKey<Level> PRISON_KEY =
            ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation("nomoon", "prison")
            );

    /* ── Constants ── */

    private static final int FLOOR_Y  = 1;   // primera capa libre sobre el suelo
    /**
     * CEIL_Y must equal FLOOR_Y + WALL_H: walls top out at 1+3=4, and an open cell's air would
     * otherwise clash with its ceiling.
     */
    private static final int WALL_H   = 3;   // altura libre de los pasillos del laberinto
    private static final int CEIL_Y   = 4;   // techo del laberinto
    /**
     * Grid cell S, column 1 and row 1; grid columns map to X and rows to Z.
     */
    public  static final BlockPos PRISON_SPAWN = new BlockPos(1, 2, 1);

    /**
     * Grilla de 14 columnas × 20 filas.
     * Los bloques BEDROCK forman las paredes; el interior es aire.
     * Las columnas 13 y 14 se abren en las filas 9-10 hacia la sala.
     */
    private static final String[] MAZE_GRID = {
    /*  cols: 0123456789ABCD */
        "##############",  // fila 0  – borde superior
        "#S    #   #  #",  // fila 1  – spawn S = columna 1, fila 1
        "# ### # # ## #",  // fila 2
        "# #   # #    #",  // fila 3
        "# # ### #### #",  // fila 4
        "#   #        #",  // fila 5  – camino a la derecha
        "### # ### ## #",  // fila 6
        "#   #   #    #",  // fila 7
        "# ##### # ## #",  // fila 8
        "# #     #    #",  // fila 9  – camino derecho conecta con sala
        "# # ##### ## #",  // fila 10
        "#   #     #  #",  // fila 11
        "####### ######",  // fila 12 – paso hacia la parte inferior
        "#       #    #",  // fila 13
        "# ##### # ## #",  // fila 14
        "#       #    #",  // fila 15
        "#### ####    #",  // fila 16
        "#            #",  // fila 17
        "# ########## #",  // fila 18
        "##############",  // fila 19 – borde inferior
    };

    // Filas 9-10: las columnas 13 y 14 quedan abiertas hacia la sala
    private static final int CONN_ROW_START = 9;
    /**
     * Rows 9–10 are the only link from maze to room; these bounds drive the openings in columns
     * 13, 14 and 15.
     */
    private static final int CONN_ROW_END   = 10;
    // Sala de escape: X=15..19, Z=7..12 (incluye los muros)
    private static final int ROOM_COL_START = 15;
    private static final int ROOM_COL_END   = 19;
    private static final int ROOM_ROW_START = 7;
    private static final int ROOM_ROW_END   = 12;
    // Posición del bloque blanco
    private static final int WHITE_COL = 17;
    /**
     * Must be an interior cell of the room (columns 16–18, rows 8–11); wall cells take the other
     * branch, so the wool would never be placed.
     */
    private static final int WHITE_ROW = 9;

    private PrisonDimension() {}

    /**
     * Teletransporta al {@code player} a la dimensión prisión y construye
     * el laberinto en {@code nomoon:prison}.
     *
     * @param player jugador a encerrar
     */
    public static void sendToPrison(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel prisonLevel = server.m_129880_(PRISON_KEY);
        if (prisonLevel == null) {
            // Without the prison dimension the player stays where they are; only a warning is
            // logged.
            NoMoonMod.LOGGER.warn("[NoMoon] Dimensión prisión no encontrada: {}", PRISON_KEY.m_135782_());
            return;
        }

        // The maze is rebuilt on every call, overwriting blocks changed in the prison, and it must
        // be built before the teleport.
        buildMaze(prisonLevel);

        player.m_8999_(prisonLevel,
                PRISON_SPAWN.m_123341_() + 0.5,
                PRISON_SPAWN.m_123342_(),
                PRISON_SPAWN.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
    }

    /**
     * Teletransporta al {@code player} al spawn de la Overworld.
     * Añade un ticket de carga sobre esa chunk.
     */
    public static void sendToOverworld(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BlockPos worldSpawn = overworld.m_220360_();
        // Scan upward for two air blocks instead of blindly using Y+1 (could be inside stone)
        int safeY = worldSpawn.m_123342_() + 1;
        for (int dy = 0; dy < 16; dy++) {
            BlockPos check = new BlockPos(worldSpawn.m_123341_(), safeY + dy, worldSpawn.m_123343_());
            // Needs two stacked air blocks for a standing player, scanning Y+1 to Y+16; if none is
            // found, safeY stays at spawn Y+1.
            if (overworld.m_8055_(check).m_60795_()
                    && overworld.m_8055_(check.m_7494_()).m_60795_()) {
                safeY = worldSpawn.m_123342_() + 1 + dy;
                break;
            }
        }
        // Keep the spawn chunk loaded for the teleport
        overworld.m_7726_().m_8387_(
                TicketType.f_9448_,
                new ChunkPos(worldSpawn),
                1,
                player.m_19879_());

        player.m_8999_(overworld,
                worldSpawn.m_123341_() + 0.5,
                safeY,
                worldSpawn.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
    }

    /* ── Helpers ── */

    private static void buildMaze(ServerLevel level) {
        BlockState bedrock = Blocks.f_50752_.m_49966_();
        BlockState air     = Blocks.f_50016_.m_49966_();
        BlockState dirt    = Blocks.f_50493_.m_49966_();
        BlockState white   = Blocks.f_50542_.m_49966_();

        for (int row = 0; row < MAZE_GRID.length; row++) {
            String line = MAZE_GRID[row];
            for (int col = 0; col < 14; col++) {
                // Short rows are padded with open cells, so a missing character becomes corridor,
                // not wall.
                char cell = col < line.length() ? line.charAt(col) : ' ';
                // Puertas hacia sala—opening in col 13 for connecting rows
                if (col == 13 && row >= CONN_ROW_START && row <= CONN_ROW_END) cell = ' ';
                placeColumn(level, col, row, cell == '#', bedrock, air);
            }
        }

        // Columna 14: abierta en las filas 9-10; resto sólido
        for (int row = CONN_ROW_START; row <= CONN_ROW_END; row++) {
            // Column 14 has no grid entry; rows 9–10 are corridor and every other row is wall.
            placeColumn(level, 14, row, false, bedrock, air);  // air en filas 9-10
        }
        for (int row = 0; row < MAZE_GRID.length; row++) {
            if (row < CONN_ROW_START || row > CONN_ROW_END) {
                placeColumn(level, 14, row, true, bedrock, air);
            }
        }

        // Sala de escape: muros de bedrock y suelo de tierra
        for (int row = ROOM_ROW_START; row <= ROOM_ROW_END; row++) {
            for (int col = ROOM_COL_START; col <= ROOM_COL_END; col++) {
                boolean isWall = (row == ROOM_ROW_START || row == ROOM_ROW_END 
                               || col == ROOM_COL_START || col == ROOM_COL_END);
                if (isWall) {
                    // This also lays bedrock at column 15, rows 9–10; the opening pass after this
                    // loop clears it again, so that pass must stay last.
                    placeColumn(level, col, row, true, bedrock, air);
                } else {
                    // Interior: suelo de tierra a Y=0, aire Y=1..Y=6
                    level.m_7731_(new BlockPos(col, 0, row), dirt,  3);
                    // The room interior is open up to Y=6, two blocks above the maze ceiling at
                    // Y=4.
                    for (int dy = 0; dy <= 5; dy++)
                        level.m_7731_(new BlockPos(col, FLOOR_Y + dy, row), air, 3);
                    // Bloque blanco dentro de la sala a nivel del jugador
                    if (col == WHITE_COL && row == WHITE_ROW) {
                        // Placed after the air pass so the wool replaces the air at (17, 1, 9),
                        // the player's feet level.
                        level.m_7731_(new BlockPos(col, FLOOR_Y, row), white, 3);
                    }
                }
            }
        }

        // Abrir el muro de la sala (columna 15) en las filas de conexión
        for (int row = CONN_ROW_START; row <= CONN_ROW_END; row++) {
            // Suelo de tierra
            level.m_7731_(new BlockPos(ROOM_COL_START, 0, row), dirt, 3);
            // Aire de Y=1 a Y=6
            for (int dy = 0; dy <= 5; dy++)
                level.m_7731_(new BlockPos(ROOM_COL_START, FLOOR_Y + dy, row), air, 3);
        }

        NoMoonMod.LOGGER.info("[NoMoon] Laberinto generado. Sala de escape en X={}-{}, Z={}-{}. Bloque blanco en X={}, Z={}.",
                ROOM_COL_START, ROOM_COL_END, ROOM_ROW_START, ROOM_ROW_END, WHITE_COL, WHITE_ROW);
    }

    private static void placeColumn(ServerLevel level, int col, int row, boolean isWall,
                                    BlockState bedrock, BlockState air) {
        // Walls span Y=0..4 (FLOOR_Y plus dy −1..3); open cells get floor Y=0, air Y=1..3 and
        // ceiling Y=4.
        if (isWall) {
            // Muro: bedrock de Y=0 a Y=4
            for (int dy = -1; dy <= WALL_H; dy++)
                level.m_7731_(new BlockPos(col, FLOOR_Y + dy, row), bedrock, 3);
        } else {
            // Suelo de bedrock
            level.m_7731_(new BlockPos(col, 0, row), bedrock, 3);
            // Aire libre Y=1..Y=3
            for (int dy = 0; dy < WALL_H; dy++)
                level.m_7731_(new BlockPos(col, FLOOR_Y + dy, row), air, 3);
            // Techo a Y=4 para delimitar la zona laberinto
            level.m_7731_(new BlockPos(col, CEIL_Y, row), bedrock, 3);
        }
    }

    /**
     * Comprueba si la posición dada corresponde al bloque de escape
     * (lana blanca en la sala).
     *
     * @param level          nivel donde se ubica el jugador
     * @param playerFeetPos  posición del jugador (pies)
     * @return {@code true} si el jugador está en o sobre el bloque de escape
     */
    public static boolean isEscapeBlock(ServerLevel level, BlockPos playerFeetPos) {
        // Outside the prison dimension white wool never counts. The feet block and the block below
        // are both checked, so standing in or on the wool counts.
        if (!level.m_46472_().equals(PRISON_KEY)) return false;
        // Solo sobre el bloque blanco de la sala
        return level.m_8055_(playerFeetPos).m_60713_(Blocks.f_50542_)
            || level.m_8055_(playerFeetPos.m_7495_()).m_60713_(Blocks.f_50542_);
    }
}
