/*
 * Checks the mod's moon events on one shared server with the event chance at 100. Each test puts
 * the game clock on the last tick of a slot, ticks once so the slot change runs, then reads the
 * world, the players and MoonStateData. beforeSlotWith picks the next slot that MoonMath.eventFor
 * maps to the wanted event type, so a test can force one event. The server, the overworld and its
 * saved moon state carry over from test to test, so the class fixes the run order to method-name
 * order; ServerGame only resets players and entities before each test.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Moon slots and their events, the eclipse and the ghost player, with the event chance at 100. */
@org.junit.jupiter.api.TestMethodOrder(org.junit.jupiter.api.MethodOrderer.MethodName.class)
class MoonEventsTest extends ServerGame {
    @BeforeAll
    static void start() {
        start(100);
    }

    /** Moves the clock to the last tick before the next slot that rolls the wanted event. */
    static void beforeSlotWith(MoonMath.MoonEventType wanted) {
        // Starts one slot past the current one, so the clock only moves forward and the slot
        // already running is never picked.
        long slot = MoonMath.currentSlot(overworld) + 1;
        // No cap on the slots tried: the loop ends only when eventFor gives the wanted type.
        while (true) {
            // eventFor reads the level, so the clock is moved onto each candidate slot before it
            // is checked.
            overworld.setGameTime(slot * MoonMath.EVENT_SLOT_TICKS);
            if (MoonMath.eventFor(overworld) == wanted) break;
            slot++;
        }
        // Rewinds one tick, so the test's next game.tick(1) is the tick that enters the found
        // slot; if slot 7 is found, the clock ends at 7 * EVENT_SLOT_TICKS - 1.
        overworld.setGameTime(slot * MoonMath.EVENT_SLOT_TICKS - 1);
    }

    @Test
    void liftRaisesPlayersOnceASlot() {
        overworld.m_8615_(1000L);
        beforeSlotWith(MoonMath.MoonEventType.LIFT);
        game.tick(1);
        assertEquals(75.0, player.m_20186_());
        assertEquals(160, player.m_21124_(MobEffects.f_19591_).m_19557_());
        // Five more ticks stay inside the same slot and the height must not change, so the lift
        // counts once per slot.
        game.tick(5);
        assertEquals(75.0, player.m_20186_());

        // From y 315 the next lift slot must leave the player at exactly 318.
        player.m_6021_(0.5, 315, 0.5);
        beforeSlotWith(MoonMath.MoonEventType.LIFT);
        game.tick(1);
        assertEquals(318.0, player.m_20186_());
    }

    @Test
    void crossIsBuiltAheadOfThePlayerOnlyInAir() {
        overworld.m_8615_(1000L);
        player.m_7678_(0.5, 65, 0.5, 0F, 0F);
        beforeSlotWith(MoonMath.MoonEventType.CROSS);
        game.tick(1);
        // With the player at x 0.5, z 0.5 and both angle arguments 0, the cross is expected 4
        // blocks along +z; the checks hit its center, two above it, and one up and one east.
        BlockPos center = new BlockPos(0, 66, 4);
        assertFalse(overworld.m_8055_(center).m_60795_());
        assertFalse(overworld.m_8055_(center.m_6630_(2)).m_60795_());
        assertFalse(overworld.m_8055_(center.m_6630_(1).m_7918_(1, 0, 0)).m_60795_());

        // Ten blocks east one of the five places is taken: nothing is placed there.
        player.m_7678_(10.5, 65, 0.5, 0F, 0F);
        // Two blocks above the center spot (10, 66, 4), so one of the cross's places is taken.
        overworld.m_46597_(new BlockPos(10, 68, 4), Blocks.f_50705_.m_49966_());
        beforeSlotWith(MoonMath.MoonEventType.CROSS);
        game.tick(1);
        // The center stays air: a cross with any place blocked is not built at all.
        assertTrue(overworld.m_8055_(new BlockPos(10, 66, 4)).m_60795_());
    }

    @Test
    void eclipseIsAnnouncedThenTheFirstEnemyComesOnALaterSlot() {
        overworld.m_8615_(6 * 24000L + 14000L);
        // The last tick of the current slot, so one tick starts the next slot.
        overworld.setGameTime((MoonMath.currentSlot(overworld) + 1) * 600 - 1);
        game.tick(1);
        MoonStateData state = MoonStateData.get(overworld);
        // The first slot only announces the eclipse and marks the accident complete; no
        // FirstEnemyEntity may exist yet.
        assertTrue(state.isEclipseAnnounced());
        assertTrue(state.isMoonAccidentComplete());
        AABB all = new AABB(-500, -64, -500, 500, 320, 500);
        assertTrue(overworld.m_6443_(FirstEnemyEntity.class, all, e -> true).isEmpty());
        overworld.setGameTime((MoonMath.currentSlot(overworld) + 1) * 600 - 1);
        game.tick(1);
        List<FirstEnemyEntity> enemies = overworld.m_6443_(FirstEnemyEntity.class, all, e -> true);
        assertEquals(1, enemies.size());
        double d = Math.sqrt(Math.pow(enemies.get(0).m_20185_() - player.m_20185_(), 2) + Math.pow(enemies.get(0).m_20189_() - player.m_20189_(), 2));
        // The enemy must be 46 to 66 blocks from the player horizontally and within one block of y
        // 65.
        assertTrue(d > 46 && d < 66, "distance " + d);
        assertEquals(65.0, enemies.get(0).m_20186_(), 1.0);
        assertTrue(state.isFirstEnemySpawned());
    }

    @Test
    void torchesAreSwappedDuringTheEclipse() {
        overworld.m_8615_(6 * 24000L + 14000L);
        // The torch east of the origin must be gone after the event, and the wall torch west of it
        // replaced by block f_50123_ with the same EAST facing.
        overworld.m_46597_(new BlockPos(2, 65, 2), Blocks.f_50081_.m_49966_());
        overworld.m_46597_(new BlockPos(-2, 65, 2), Blocks.f_50082_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.WallTorchBlock.f_58119_, net.minecraft.core.Direction.EAST));
        beforeSlotWith(MoonMath.MoonEventType.TORCHES);
        game.tick(1);
        assertFalse(overworld.m_8055_(new BlockPos(2, 65, 2)).m_60713_(Blocks.f_50081_));
        assertEquals(net.minecraft.core.Direction.EAST, overworld.m_8055_(new BlockPos(-2, 65, 2))
                .m_61143_(net.minecraft.world.level.block.WallTorchBlock.f_58119_));
        assertTrue(overworld.m_8055_(new BlockPos(-2, 65, 2)).m_60713_(Blocks.f_50123_));
    }

    @Test
    void ghostPlayerJoinsAtStageFourAndTalksLater() throws InterruptedException {
        ServerPlayer other = game.join("Steve");
        overworld.m_8615_(3 * 24000L + 14000L);
        overworld.setGameTime((MoonMath.currentSlot(overworld) + 1) * 600 - 1);
        game.tick(1);
        assertTrue(said(player, "se ha unido al juego"));
        assertTrue(said(other, "se ha unido al juego"));
        assertFalse(said(player, "Hola"));
        // The greeting follows real time, not ticks: after a 4 second sleep, one tick must have
        // sent it.
        Thread.sleep(4000);
        game.tick(1);
        assertTrue(said(player, "Hola"));

        // Another slot change still leaves one join line for the second player, counting only
        // lines that end with the join text and do not contain moon.
        overworld.setGameTime((MoonMath.currentSlot(overworld) + 1) * 600 - 1);
        game.tick(1);
        assertEquals(1, other.messages().stream().filter(m -> m.getString().endsWith(" se ha unido al juego")
                && !m.getString().contains("moon")).count(), "the ghost plays once per process");
    }

    @Test
    void waterFallsFromTheSkyDuringTheEclipse() {
        overworld.m_8615_(6 * 24000L + 14000L);
        beforeSlotWith(MoonMath.MoonEventType.WATER);
        game.tick(1);
        // One below what m_151558_ returns; some spot from -6 to 6 in x and z at that height must
        // hold block f_49990_.
        int sky = overworld.m_151558_() - 1;
        boolean water = false;
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                water |= overworld.m_8055_(new BlockPos(x, sky, z)).m_60713_(Blocks.f_49990_);
            }
        }
        assertTrue(water);
    }

    @Test
    void preAccidentAmbientPlaysAtMostOnceASlot() {
        // Chance 0 keeps slots free of events, so only the ambient sound adds to the store's sound
        // list.
        NoMoonSettings.setEventChancePercent(0);
        overworld.m_8615_(14000L);
        List<String> sounds = overworld.store().sounds;
        int before = sounds.size();
        // At most 50 slot changes until a sound is recorded; at 0.35 a slot, missing all 50 has a
        // chance of 0.65^50, about 4e-10.
        for (int i = 0; i < 50 && sounds.size() == before; i++) {
            overworld.setGameTime((MoonMath.currentSlot(overworld) + 1) * 600 - 1);
            game.tick(1);
        }
        assertTrue(sounds.size() > before, "a 0.35 roll fails 50 slots in a row");
        assertEquals(MoonMath.currentSlot(overworld), MoonStateData.get(overworld).getLastAmbientSlot());
        assertTrue(sounds.get(sounds.size() - 1).endsWith("at " + player.m_20183_()));
        int after = sounds.size();
        game.tick(20);
        assertEquals(after, sounds.size());
        // Puts the chance back to 100 for the tests that run after this one in name order.
        NoMoonSettings.setEventChancePercent(100);
    }
}
