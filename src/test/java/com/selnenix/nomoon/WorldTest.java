/*
 * Runs the mod's world behaviour on one server with events off, m_8615_ reset to 1000 before each
 * test: trips between the overworld and the wasteland, prison, world_real and bedrock_void levels,
 * the void key and soul shard items, refused sleep, wolves, the mimic and elytra flight, and saved
 * state across a restart. level turns a short id into the server's level, using the nomoon
 * namespace for every id but overworld. The tests drive the server through ticks, item use,
 * respawn and direct calls into the dimension classes.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's world jobs through its own handlers on a running server, by day, events off. */
class WorldTest extends ServerGame {
    @BeforeAll
    static void start() {
        start(0);
    }

    @BeforeEach
    void byDay() {
        overworld.m_8615_(1000L);
    }

    ServerLevel level(String id) {
        return game.server.m_129880_(id.equals("overworld") ? Level.f_46428_
                : net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                        new net.minecraft.resources.ResourceLocation("nomoon", id)));
    }

    @Test
    void wastelandCubeAndPrisonWoolLeadBackToSpawn() {
        WastelandDimension.sendToWasteland(player);
        assertEquals(level("wasteland"), player.m_9236_());
        // The wasteland holds block f_50494_ at (200, 5, 200); one tick standing on it at y 6
        // takes the player home to block (0, 66, 0).
        assertTrue(level("wasteland").m_8055_(new BlockPos(200, 5, 200)).m_60713_(Blocks.f_50494_));
        player.m_6021_(200.5, 6, 200.5);
        game.tick(1);
        assertEquals(overworld, player.m_9236_());
        assertEquals(new BlockPos(0, 66, 0), player.m_20183_());

        PrisonDimension.sendToPrison(player);
        // The prison puts the player at (1, 2, 1) with block f_50752_ at (0, 2, 0); a tick there
        // keeps them in, a tick at (17.5, 2, 9.5) sends them home.
        assertEquals(new BlockPos(1, 2, 1), player.m_20183_());
        assertTrue(level("prison").m_8055_(new BlockPos(0, 2, 0)).m_60713_(Blocks.f_50752_));
        game.tick(1);
        assertEquals(level("prison"), player.m_9236_());
        player.m_6021_(17.5, 2, 9.5);
        game.tick(1);
        assertEquals(overworld, player.m_9236_());
    }

    @Test
    void worldRealFallLeadsToTheVoidAndDeathThereBack() {
        ServerLevel real = level("world_real");
        WorldRealDimension.sendToWorldReal(player);
        assertEquals(real, player.m_9236_());
        assertTrue(real.m_8055_(new BlockPos(0, 2, 0)).m_60713_(Blocks.f_50440_));
        assertTrue(WorldRealDimension.isFakeBedrock(real, new BlockPos(0, 0, 0)), "the y 0 layer built is the fake bedrock");
        // Six below y 0 the player is still in world_real after 30 ticks; dieInTheVoidAndRespawn
        // then waits for the move to bedrock_void.
        player.m_6021_(0.5, -6, 0.5);
        game.tick(30);
        assertEquals(real, player.m_9236_());
        dieInTheVoidAndRespawn(real);
        assertTrue(said(player, "caes hacia algo peor"));
        // After the respawn the persistent data holds only the key PERSISTED_NBT_TAG.
        assertEquals(java.util.Set.of(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG), player.getPersistentData().m_128431_());

        // The second route starts on the ground at y 1 and must give a different chat line than
        // the fall below the floor.
        player.m_6021_(0.5, 1, 0.5);
        assertTrue(player.m_20096_());
        game.tick(30);
        assertEquals(real, player.m_9236_());
        dieInTheVoidAndRespawn(real);
        assertTrue(said(player, "el suelo cede"));
        AABB all = new AABB(-500, -64, -500, 500, 320, 500);
        // Six LostSoulEntity after two arrivals in world_real: the island with them is built once.
        assertEquals(6, real.m_6443_(LostSoulEntity.class, all, e -> true).size(), "the island is built once");
    }

    /** Ticks until the player is sent to the Bedrock Void, dies there at once and respawns in World Real. */
    void dieInTheVoidAndRespawn(ServerLevel real) {
        // At most 40 ticks, stopping as soon as the player leaves world_real.
        for (int i = 0; i < 40 && player.m_9236_() == real; i++) game.tick(1);
        assertEquals(level("bedrock_void"), player.m_9236_());
        player.m_6074_();
        assertFalse(player.m_6084_());
        game.server.respawn(player);
        assertEquals(real, player.m_9236_());
        assertTrue(player.m_6084_());
    }

    @Test
    void voidKeyBuildsTheArenaOnceAndShardLeadsHome() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VOID_KEY.get()));
        // Using the key must move the player to bedrock_void, give an effect, leave a main-hand
        // stack whose m_41619_ is true, set the arena flag and put one SoulBossEntity and five
        // LostSoulEntity there.
        player.useItem(InteractionHand.MAIN_HAND);
        ServerLevel voidLevel = level("bedrock_void");
        assertEquals(voidLevel, player.m_9236_());
        assertTrue(player.m_21023_(MobEffects.f_19591_));
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(MoonStateData.get(overworld).isBossArenaBuilt());
        AABB all = new AABB(-500, -64, -500, 500, 320, 500);
        assertEquals(1, voidLevel.m_6443_(SoulBossEntity.class, all, e -> true).size());
        assertEquals(5, voidLevel.m_6443_(LostSoulEntity.class, all, e -> true).size());
        List<Component> tips = new ArrayList<>();
        // The tooltip, asked for with a null level and flag, must give three lines.
        ModItems.VOID_KEY.get().m_7373_(ItemStack.f_41583_, null, tips, null);
        assertEquals(3, tips.size());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VOID_KEY.get()));
        // A second key use must not add a second boss.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, voidLevel.m_6443_(SoulBossEntity.class, all, e -> true).size());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SOUL_SHARD.get(), 2));
        // A shard stack of two: the first use, in bedrock_void, takes the player home and costs
        // one; in the overworld the next use costs nothing and says so in chat.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(overworld, player.m_9236_());
        assertEquals(1, player.m_21205_().m_41613_());
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(said(player, "no tiene poder aqui"));
    }

    @Test
    void sleepIsDeniedFromStageThreeOrNearAWatcher() {
        player.setSleeping(true);
        game.tick(1);
        assertTrue(player.m_5803_());
        // Sleep lasted a tick by day; with 2 * 24000 + 14000 it must end with a chat refusal.
        overworld.m_8615_(2 * 24000L + 14000L);
        game.tick(1);
        assertFalse(player.m_5803_());
        assertTrue(said(player, "No puedes dormir"));

        overworld.m_8615_(1000L);
        // Back at 1000, a FaceEntity 15 blocks east must be enough to end sleep.
        FaceEntity face = ModEntities.FACE.get().m_20615_(overworld);
        face.m_7678_(player.m_20185_() + 15, player.m_20186_(), player.m_20189_(), 0, 0);
        overworld.m_7967_(face);
        player.setSleeping(true);
        game.tick(1);
        assertFalse(player.m_5803_());
    }

    @Test
    void inHardModeAnimalsTurnToThePlayer() {
        NoMoonSettings.setHardMode(true);
        Wolf wolf = new Wolf(EntityType.WOLF, overworld);
        wolf.m_7678_(player.m_20185_() + 4, player.m_20186_(), player.m_20189_(), 0, 0);
        overworld.m_7967_(wolf);
        game.tick(41);
        // Hard mode goes off before the check, so a failing assertion does not leave it on for
        // later tests.
        NoMoonSettings.setHardMode(false);
        // After 41 ticks the wolf 4 blocks east must have yaw 30, within 0.01.
        assertEquals(30F, wolf.m_146908_(), 0.01F);
    }

    @Test
    void revealedMimicStopsElytraFlight() {
        player.setFallFlying(true);
        game.tick(1);
        assertTrue(player.m_21255_());
        // A mimic 3 blocks away must be revealed within two ticks, and the player's flight must
        // have ended with a chat line.
        MimicEntity mimic = ModEntities.MIMIC.get().m_20615_(overworld);
        mimic.m_7678_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_(), 0, 0);
        overworld.m_7967_(mimic);
        game.tick(2);
        assertTrue(mimic.isRevealed());
        assertFalse(player.m_21255_());
        assertTrue(said(player, "not found fly"));
    }

    @Test
    void tamedWolfStaresAtALookAndTheAdvancementIsMade() {
        Wolf wolf = new Wolf(EntityType.WOLF, overworld);
        wolf.m_7105_(true);
        wolf.m_7678_(player.m_20185_() + 4, player.m_20186_(), player.m_20189_(), 0, 0);
        overworld.m_7967_(wolf);
        LookEntity look = ModEntities.LOOK.get().m_20615_(overworld);
        look.m_7678_(player.m_20185_() - 20, player.m_20186_(), player.m_20189_(), 0, 0);
        overworld.m_7967_(look);
        game.tick(41);
        // Turned toward the Look (yaw 90), at most 30 degrees in its one look tick.
        assertEquals(30F, wolf.m_146908_(), 0.01F);
        // The stare must also complete advancement nomoon:pet_stare for the player.
        var adv = game.server.m_129889_().m_136041_(new net.minecraft.resources.ResourceLocation("nomoon", "pet_stare"));
        assertTrue(player.m_8960_().m_135996_(adv).m_8193_());
        look.m_146870_();
    }

    @Test
    void moonStateStructuresClockBlocksAndPetsSurviveARestart() {
        // Two ticks before slot 10, so one tick lands on the last tick of slot 9 and slot 10 has
        // not begun.
        overworld.setGameTime(10 * MoonMath.EVENT_SLOT_TICKS - 2);
        game.tick(1);
        MoonStateData state = MoonStateData.get(overworld);
        assertTrue(state.isStructuresGenerated());
        List<BlockPos> far = farBlocks();
        assertTrue(far.size() > 100, "village, camp and farm 150 to 250 blocks out");
        // One far block is cleared to air, so a rebuild after the restart would show as a filled
        // spot.
        overworld.m_46597_(far.get(0), Blocks.f_50016_.m_49966_());
        BlockPos torch = new BlockPos(3, 65, 3);
        BlockState placed = Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST);
        overworld.m_46597_(torch, placed);
        Wolf wolf = new Wolf(EntityType.WOLF, overworld);
        wolf.m_7105_(true);
        overworld.m_7967_(wolf);
        state.markFirstEnemySpawned();
        state.setLastAmbientSlot(42L);
        game.restartServer();
        // The overworld is looked up again, since the field still names the level from before the
        // restart.
        overworld = game.server.m_129783_();
        MoonStateData back = MoonStateData.get(overworld);
        assertTrue(back.isFirstEnemySpawned());
        assertTrue(back.isStructuresGenerated());
        assertEquals(42L, back.getLastAmbientSlot());
        // 1001 is the 1000 set by byDay plus the one tick.
        assertEquals(1001L, overworld.m_46468_());
        assertEquals(placed, overworld.m_8055_(torch));
        assertTrue(overworld.allEntities().stream().anyMatch(e -> e instanceof Wolf w && w.m_21824_()));
        assertEquals(9L, back.getLastProcessedSlot());
        game.tick(1);
        assertTrue(overworld.m_8055_(far.get(0)).m_60795_(), "the structures are not built again");
        // The first tick after the restart enters slot 10, so processing goes on from the saved
        // clock.
        assertEquals(10L, back.getLastProcessedSlot(), "the next slot runs on the saved clock");
    }

    /** Blocks other than air set 140 to 260 blocks from spawn since the world was made. */
    static List<BlockPos> farBlocks() {
        List<BlockPos> out = new ArrayList<>();
        overworld.store().changedBlocks().forEach((k, state) -> {
            // Each key packs x in the top 26 bits, z in the next 26 and y in the low 12; the shift
            // pairs sign-extend each field, so a y field of 0xFC0 (4032) becomes -64.
            BlockPos pos = new BlockPos((int) (k >> 38) << 6 >> 6, (int) (k & 0xFFF) << 20 >> 20, (int) (k >> 12 & 0x3FFFFFF) << 6 >> 6);
            double d = Math.hypot(pos.m_123341_(), pos.m_123343_());
            if (d > 140 && d < 260 && !state.m_60795_()) out.add(pos);
        });
        return out;
    }
}
