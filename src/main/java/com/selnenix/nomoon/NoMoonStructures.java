/*
 * Builds three fixed layouts in a ServerLevel around an origin: a row of houses with a fenced
 * field, a paved square with four cages and a central column, and a ruined farm with a barn and a
 * well. Every placement is a level.m_7731_ call with flag 3 at an offset from a base position.
 * Later calls on the same offset come after earlier ones, so each clearing or detail step depends
 * on running after the layer it cuts into. The ruined farm draws from level.f_46441_ in loop
 * order, so its gaps differ from call to call.
 */
package com.selnenix.nomoon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NoMoonStructures {
    private NoMoonStructures() {
    }

    // ── Mini-villa ────────────────────────────────────────────────────────────

    public static void buildMiniVillage(ServerLevel level, BlockPos origin) {
        RandomSource rng = level.f_46441_;

        // Houses are 7 wide (x 0..6 from their base), so bases 10 apart leave a 3-column gap: the
        // left house covers x -10..-4, the middle one 0..6 and the right one 10..16.
        buildHouse(level, origin.m_7918_(-10, 0,  0), rng);
        buildHouse(level, origin,                     rng);
        buildHouse(level, origin.m_7918_(10,  0,  0), rng);
        // The field covers z 8..11 and its fence z 7..12, so the fence's near row sits right
        // behind the middle house's back wall at z 6.
        buildFarm(level,  origin.m_7918_(0,  0,  8));

        NoMoonMod.LOGGER.info("[NoMoon] Mini-villa generada en {}", origin);
    }

    private static void buildHouse(ServerLevel level, BlockPos base, RandomSource rng) {
        // Cimientos 7x7
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 7; z++) {
                level.m_7731_(base.m_7918_(x, -1, z), Blocks.f_50705_.m_49966_(), 3);
            }
        }

        // Paredes de madera
        BlockState wall = Blocks.f_49999_.m_49966_();
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 7; x++) {
                level.m_7731_(base.m_7918_(x, y, 0), wall, 3);
                level.m_7731_(base.m_7918_(x, y, 6), wall, 3);
            }
            for (int z = 1; z < 6; z++) {
                level.m_7731_(base.m_7918_(0, y, z), wall, 3);
                level.m_7731_(base.m_7918_(6, y, z), wall, 3);
            }
        }

        // Vaciar el interior
        for (int y = 0; y < 4; y++) {
            // The wall loops only touch the rim, so this pass is what replaces terrain in cells x
            // 1..5, z 1..5.
            for (int x = 1; x < 6; x++) {
                for (int z = 1; z < 6; z++) {
                    level.m_7731_(base.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }

        // Techo de losas
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 7; z++) {
                level.m_7731_(base.m_7918_(x, 4, z), Blocks.f_50398_.m_49966_(), 3);
            }
        }

        // Puerta (dos bloques de altura en la cara frontal, posicion x=3)
        level.m_7731_(base.m_7918_(3, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        // The doorway cells (3,0,0) and (3,1,0) are written after the front wall, so they replace
        // two wall cells; the windows below do the same at x 1 and 5.
        level.m_7731_(base.m_7918_(3, 1, 0), Blocks.f_50016_.m_49966_(), 3);

        // Ventanas
        level.m_7731_(base.m_7918_(1, 1, 0), Blocks.f_50185_.m_49966_(), 3);
        level.m_7731_(base.m_7918_(5, 1, 0), Blocks.f_50185_.m_49966_(), 3);

        // Antorcha en el interior
        level.m_7731_(base.m_7918_(3, 0, 3), Blocks.f_50081_.m_49966_(), 3);
    }

    private static void buildFarm(ServerLevel level, BlockPos base) {
        // Suelo de cultivo 8x4
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 4; z++) {
                level.m_7731_(base.m_7918_(x, -1, z), Blocks.f_50093_.m_49966_(), 3);
            }
        }
        // This second 8x4 layer sits at y 0, directly on the first; the cell at (4,-1,2) is then
        // overwritten inside the lower layer.
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 4; z++) {
                level.m_7731_(base.m_7918_(x, 0, z), Blocks.f_50092_.m_49966_(), 3);
            }
        }

        // Canal de agua en el centro
        level.m_7731_(base.m_7918_(4, -1, 2), Blocks.f_49990_.m_49966_(), 3);

        // Valla alrededor
        for (int x = -1; x <= 8; x++) {
            // x runs -1..8, so these two rows include the corners, and the z loop below covers
            // only z 0..3. That gives 10 + 10 + 4 + 4 = 28 fence cells, with no cell written
            // twice.
            level.m_7731_(base.m_7918_(x, 0, -1), Blocks.f_50132_.m_49966_(), 3);
            level.m_7731_(base.m_7918_(x, 0,  4), Blocks.f_50132_.m_49966_(), 3);
        }
        for (int z = 0; z < 4; z++) {
            level.m_7731_(base.m_7918_(-1, 0, z), Blocks.f_50132_.m_49966_(), 3);
            level.m_7731_(base.m_7918_(8,  0, z), Blocks.f_50132_.m_49966_(), 3);
        }
    }

    // ── Campamento de esclavitud ──────────────────────────────────────────────

    public static void buildSlaveCamp(ServerLevel level, BlockPos origin) {
        // Plataforma de cobblestone 13x13
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                level.m_7731_(origin.m_7918_(x, -1, z), Blocks.f_50652_.m_49966_(), 3);
            }
        }

        // 4 jaulas de hierro en las esquinas
        int[][] cageOffsets = { {-4, -4}, {4, -4}, {-4, 4}, {4, 4} };
        // A cage spans base to base+2, so the cages at +4 reach the platform edge at 6, while
        // those at -4 end at -2, two cells short of -6.
        for (int[] off : cageOffsets) {
            buildCage(level, origin.m_7918_(off[0], 0, off[1]));
        }

        // Torre central de observación
        for (int y = 0; y < 6; y++) {
            level.m_7731_(origin.m_7918_(0, y, 0), Blocks.f_50004_.m_49966_(), 3);
        }
        // Plataforma superior de la torre
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.m_7731_(origin.m_7918_(x, 6, z), Blocks.f_50745_.m_49966_(), 3);
            }
        }

        // Antorchas alrededor del campamento
        level.m_7731_(origin.m_7918_( 3, 0,  0), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-3, 0,  0), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_( 0, 0,  3), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_( 0, 0, -3), Blocks.f_50081_.m_49966_(), 3);

        NoMoonMod.LOGGER.info("[NoMoon] Campamento de esclavitud generado en {}", origin);
    }

    private static void buildCage(ServerLevel level, BlockPos base) {
        // Paredes exteriores 3x3
        for (int y = 0; y <= 3; y++) {
            for (int x = 0; x <= 2; x++) {
                level.m_7731_(base.m_7918_(x, y, 0), Blocks.f_50183_.m_49966_(), 3);
                level.m_7731_(base.m_7918_(x, y, 2), Blocks.f_50183_.m_49966_(), 3);
            }
            // Each layer of the ring is 8 cells: full rows at z 0 and z 2, plus x 0 and x 2 at z
            // 1, since this loop runs once.
            for (int z = 1; z < 2; z++) {
                level.m_7731_(base.m_7918_(0, y, z), Blocks.f_50183_.m_49966_(), 3);
                level.m_7731_(base.m_7918_(2, y, z), Blocks.f_50183_.m_49966_(), 3);
            }
        }
        // Techo de barrotes
        for (int x = 0; x <= 2; x++) {
            for (int z = 0; z <= 2; z++) {
                level.m_7731_(base.m_7918_(x, 3, z), Blocks.f_50183_.m_49966_(), 3);
            }
        }
        // Hueco interior
        for (int y = 0; y < 3; y++) {
            // The ring never writes (1,y,1), so this fills the centre column for y 0..2 with a
            // fixed state, replacing terrain; y 3 keeps the roof cell.
            level.m_7731_(base.m_7918_(1, y, 1), Blocks.f_50016_.m_49966_(), 3);
        }
    }

    // ── Granja abandonada ────────────────────────────────────────────────────

    public static void buildAbandonedFarm(ServerLevel level, BlockPos origin) {
        RandomSource rng = level.f_46441_;

        // Suelo de tierra 11x11
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                level.m_7731_(origin.m_7918_(x, -1, z), Blocks.f_50493_.m_49966_(), 3);
            }
        }

        // Parches de tierra de cultivo seca
        for (int x = -4; x <= 4; x += 3) {
            // Stepping by 3 from -4 gives x and z in {-4, -1, 2}, so there are nine patches. Each
            // one overwrites the ground layer at y -1, and its y 0 cell is placed only when
            // rng.m_188499_() is true.
            for (int z = -4; z <= 4; z += 3) {
                level.m_7731_(origin.m_7918_(x, -1, z), Blocks.f_50093_.m_49966_(), 3);
                if (rng.m_188499_()) {
                    level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_50036_.m_49966_(), 3);
                }
            }
        }

        // Granero derrumbado en una esquina
        buildBrokenBarn(level, origin.m_7918_(-3, 0, -3), rng);

        // Pozo seco
        buildDryWell(level, origin.m_7918_(3, 0, 3));

        // Cercado deteriorado — algunos postes faltan
        for (int x = -5; x <= 5; x++) {
            // Only the z = -5 side gets a fence, and each of its 11 posts is skipped when
            // rng.m_188503_(3) returns 0.
            if (rng.m_188503_(3) != 0) {
                level.m_7731_(origin.m_7918_(x, 0, -5), Blocks.f_50132_.m_49966_(), 3);
            }
        }

        NoMoonMod.LOGGER.info("[NoMoon] Granja abandonada generada en {}", origin);
    }

    /**
     * Called with base (-3,0,-3), its 6x6 footprint covers farm x and z -3..2. Its wall rolls can
     * therefore write over the patch cells at (2,-1), (-1,2) and (2,2) after the patches were
     * placed.
     */
    private static void buildBrokenBarn(ServerLevel level, BlockPos base, RandomSource rng) {
        // Paredes parciales (algunos bloques faltan)
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 6; x++) {
                // Each wall cell is skipped when rng.m_188503_(4) returns 0. The x rows take the
                // corners, so the z loop runs 1..4 and no corner is rolled twice.
                if (rng.m_188503_(4) != 0) level.m_7731_(base.m_7918_(x, y, 0), Blocks.f_50705_.m_49966_(), 3);
                if (rng.m_188503_(4) != 0) level.m_7731_(base.m_7918_(x, y, 5), Blocks.f_50705_.m_49966_(), 3);
            }
            for (int z = 1; z < 5; z++) {
                if (rng.m_188503_(4) != 0) level.m_7731_(base.m_7918_(0, y, z), Blocks.f_50705_.m_49966_(), 3);
                if (rng.m_188503_(4) != 0) level.m_7731_(base.m_7918_(5, y, z), Blocks.f_50705_.m_49966_(), 3);
            }
        }
        // Techo parcial
        for (int x = 0; x < 6; x++) {
            for (int z = 0; z < 6; z++) {
                if (rng.m_188499_()) level.m_7731_(base.m_7918_(x, 5, z), Blocks.f_50398_.m_49966_(), 3);
            }
        }
    }

    private static void buildDryWell(ServerLevel level, BlockPos base) {
        // Anillo de cobblestone 3x3 en el suelo
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The ring spans farm x and z 2..4, so its corner at (2,0,2) is the last write on
                // a cell that the patch and barn loops also target.
                if (x == -1 || x == 1 || z == -1 || z == 1) level.m_7731_(base.m_7918_(x, 0, z), Blocks.f_50652_.m_49966_(), 3);
            }
        }
        // Tubo vertical
        for (int y = -1; y >= -4; y--) {
            // The shaft at y -1..-4 cuts through the y -1 ground layer written by
            // buildAbandonedFarm, since (3,3) lies inside its -5..5 square; y -5 then gets a fixed
            // state at the bottom.
            level.m_7731_(base.m_7918_(0, y, 0), Blocks.f_50016_.m_49966_(), 3);
        }
        level.m_7731_(base.m_7918_(0, -5, 0), Blocks.f_50493_.m_49966_(), 3);
    }
}
