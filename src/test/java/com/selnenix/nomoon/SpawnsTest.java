/*
 * Runs one server with the event chance at 0, one player joined, and counts the mod's creatures in
 * a large box around the origin as ticks go by. The test checks when each kind first appears, that
 * each stays at one, which kinds appear only once m_8615_ is given 14000, that hard mode lets a
 * second black cube in, and that none come while the player is in the prison dimension.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Ambient spawns near overworld players on their timers, one of each at a time, night ones at night. */
class SpawnsTest {
    @TempDir
    static Path dir;

    static <T extends Entity> List<T> all(ServerLevel level, Class<T> cls) {
        return level.m_6443_(cls, new AABB(-1000, -64, -1000, 1000, 320, 1000), e -> true);
    }

    @Test
    void creaturesAppearOnTheirTimersOnTheSurface() {
        Game game = Game.startServer(dir);
        NoMoonSettings.setEventChancePercent(0);
        ServerLevel overworld = game.server.m_129783_();
        overworld.m_8615_(1000L);
        var player = game.join("Alex");
        // 199 ticks give no black cube; the 200th brings one at y 65, 20 blocks from x 0.5, z 0.5
        // within 1.5.
        game.tick(199);
        assertTrue(all(overworld, BlackCubeEntity.class).isEmpty());
        game.tick(1);
        List<BlackCubeEntity> cubes = all(overworld, BlackCubeEntity.class);
        assertEquals(1, cubes.size());
        assertEquals(65.0, cubes.get(0).m_20186_());
        assertEquals(20.0, Math.hypot(cubes.get(0).m_20185_() - 0.5, cubes.get(0).m_20189_() - 0.5), 1.5);
        game.tick(400);
        assertEquals(1, all(overworld, BlackCubeEntity.class).size());
        assertEquals(1, all(overworld, BlueCubeEntity.class).size());
        assertTrue(all(overworld, ObserverEntity.class).isEmpty());

        overworld.m_8615_(14000L);
        game.tick(800);
        assertEquals(1, all(overworld, ObserverEntity.class).size());
        assertEquals(1, all(overworld, FaceEntity.class).size());
        assertTrue(all(overworld, FogEntity.class).isEmpty());

        // Hard mode allows a second black cube; a player in another dimension gets none.
        NoMoonSettings.setHardMode(true);
        game.tick(200);
        assertEquals(2, all(overworld, BlackCubeEntity.class).size());
        // The cubes are removed first, so the later empty checks count only new ones.
        all(overworld, BlackCubeEntity.class).forEach(Entity::m_146870_);
        PrisonDimension.sendToPrison(player);
        game.tick(200);
        assertTrue(all(overworld, BlackCubeEntity.class).isEmpty());
        assertTrue(all(player.m_284548_(), BlackCubeEntity.class).isEmpty());
    }
}
