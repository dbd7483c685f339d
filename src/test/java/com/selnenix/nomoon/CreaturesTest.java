/*
 * Runs each mod creature, built from its registered type, on a live game server and checks its
 * behaviour by ticking the game and reading positions, health, states and chat. Each test gets a
 * fresh player placed at the origin of its own area, 1000 blocks further along x than the last, so
 * creatures from earlier tests stay far out of range. The static fields hold the game, the current
 * player and the area counter, and every test shares them. Test order is by annotation, and only
 * the restart test has an order, so it runs last.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Each creature run through its registered type on a running game, beside a player the test places and turns. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CreaturesTest {
    /**
     * JUnit fills this before start runs, and the server's files are kept here for the whole
     * class, which lets the restart test reload the same save.
     */
    @TempDir
    static Path dir;
    static Game game;
    static ServerPlayer player;
    /**
     * Starts at 0 and is raised before each join, so the first test's origin is at x 1000.5.
     */
    static int area;
    static final double Y = 65; // top of the flat overworld's grass

    @BeforeAll
    static void start() {
        game = Game.startServer(dir);
        // A 0% event chance and normal mode keep the creature behaviour the tests expect, such as
        // the look leaving after a single hit.
        NoMoonSettings.setEventChancePercent(0);
        NoMoonSettings.setHardMode(false);
    }

    /** A fresh player in a fresh stretch of the overworld at noon, no creatures left from before. */
    @BeforeEach
    void fresh() {
        // Players are skipped here because the previous test's player is removed on the next line
        // instead.
        for (ServerLevel l : game.server.m_129785_()) for (Entity e : l.allEntities()) if (!(e instanceof Player)) e.m_146870_();
        if (player != null) game.server.removePlayer(player);
        ow().m_8615_(6000);
        // Each test joins under a new name, p1, p2 and so on, taken from the area counter.
        player = game.join("p" + (++area));
        at(player, 0, 0, 180);
    }

    static ServerLevel ow() { return game.server.m_129783_(); }

    /**
     * Area 3 gives 3000.5. The half block puts spawns at the centre of a block, and the z origin
     * at 0.5 matches.
     */
    static double x0() { return 1000.0 * area + 0.5; }

    /** Places the entity at (dx, dz) from the area's origin, facing yaw. */
    static <T extends Entity> T at(T e, double dx, double dz, float yaw) {
        // Every placement uses the same height Y and a pitch of 0, so tests differ only in
        // horizontal offsets and yaw.
        e.m_7678_(x0() + dx, Y, 0.5 + dz, yaw, 0F);
        return e;
    }

    static <T extends Entity> T spawn(Supplier<EntityType<T>> type, double dx, double dz) {
        // The new entity is placed through at, with yaw 0, before it is added to the overworld.
        T e = at(type.get().m_20615_(ow()), dx, dz, 0F);
        ow().m_7967_(e);
        return e;
    }

    /**
     * This is horizontal distance only, with y ignored. For example, offsets of 3 and 4 give 5.
     */
    static double flat(Entity a, Entity b) {
        return Math.hypot(a.m_20185_() - b.m_20185_(), a.m_20189_() - b.m_20189_());
    }

    static String lastMessage() {
        List<?> m = player.messages();
        // Returns an empty string when there are no messages, so the contains checks fail instead
        // of throwing.
        return m.isEmpty() ? "" : m.get(m.size() - 1).toString();
    }

    @Test
    void firstEnemyWatchesApproachesTurnsAggressiveHitsAndMarksItsDeath() {
        FirstEnemyEntity enemy = spawn(ModEntities.FIRST_ENEMY::get, 0, 30);
        player.m_146922_(0F); // looking straight at it
        // One tick while the player looks at it is still APPROACHING. The change to WATCHING shows
        // on the next tick.
        game.tick(1);
        assertEquals(FirstEnemyEntity.State.APPROACHING, enemy.getState());
        game.tick(1);
        assertEquals(FirstEnemyEntity.State.WATCHING, enemy.getState(), "looked at while approaching, it goes away");
        // The bound is 39 rather than 40 to leave a margin.
        assertTrue(flat(enemy, player) > 39, "sent 40-64 blocks away: " + flat(enemy, player));

        player.m_146922_(180F);
        // It is moved back to 20 blocks while the player now faces away.
        at(enemy, 0, 20, 0F);
        // Polls for up to 200 ticks and stops as soon as the state turns AGGRESSIVE.
        for (int i = 0; i < 200 && enemy.getState() != FirstEnemyEntity.State.AGGRESSIVE; i++) game.tick(1);
        assertEquals(FirstEnemyEntity.State.AGGRESSIVE, enemy.getState());
        assertTrue(flat(enemy, player) < 9.5);
        // Ticks until the first damage arrives, for at most 60 ticks. 20 minus 12 is the 8-point
        // hit.
        for (int i = 0; i < 60 && player.m_21223_() == 20F; i++) game.tick(1);
        assertEquals(12F, player.m_21223_(), "an 8-point melee hit");

        assertFalse(MoonStateData.get(ow()).isFirstEnemySpawned());
        // 1000 points is far above the 28 maximum health that LoaderTest checks, so one call kills
        // it.
        enemy.m_6469_(ow().m_269111_().m_269264_(), 1000F);
        assertTrue(enemy.m_213877_());
        assertTrue(MoonStateData.get(ow()).isFirstEnemySpawned());
    }

    @Test
    void blackCubeSendsTheTouchingPlayerToThePrisonAndCannotBeHurt() {
        // This cube sits about 14 blocks away, so it isn't touching the player. It is used to show
        // that damage from a player or from another source is refused and health stays at 1.
        BlackCubeEntity tough = spawn(ModEntities.BLACK_CUBE::get, 10, 10);
        assertFalse(tough.m_6469_(ow().m_269111_().m_269075_(player), 5F));
        assertFalse(tough.m_6469_(ow().m_269111_().m_269264_(), 5F));
        assertEquals(1F, tough.m_21223_());
        assertFalse(tough.m_213877_());

        // Half a block away, this cube touches the player on the next tick.
        BlackCubeEntity cube = spawn(ModEntities.BLACK_CUBE::get, 0, 0.5);
        game.tick(1);
        assertTrue(cube.m_213877_());
        assertEquals(PrisonDimension.PRISON_KEY, player.m_9236_().m_46472_());
        assertEquals(new Vec3(1.5, 2, 1.5), player.m_20182_());
        // The block at (1, 0, 1) under the landing point shows the prison was built.
        assertTrue(player.m_9236_().m_8055_(new BlockPos(1, 0, 1)).m_60713_(Blocks.f_50752_), "maze floor built");
        assertFalse(tough.m_213877_(), "the cube nobody touched stays");
    }

    @Test
    void blueCubeSendsTheTouchingPlayerToTheWastelandWithItsEscapeCubeBuilt() {
        BlueCubeEntity cube = spawn(ModEntities.BLUE_CUBE::get, 0, 0.5);
        // Like the black cube, it refuses a player's hit.
        assertFalse(cube.m_6469_(ow().m_269111_().m_269075_(player), 5F));
        game.tick(1);
        assertTrue(cube.m_213877_());
        ServerLevel waste = (ServerLevel) player.m_9236_();
        assertEquals(WastelandDimension.WASTELAND_KEY, waste.m_46472_());
        assertEquals(new Vec3(0.5, 5, 0.5), player.m_20182_());
        assertTrue(waste.m_8055_(WastelandDimension.YELLOW_CUBE_POS).m_60713_(Blocks.f_50494_));
        // (200, 6, 200) is where the escape block should be found once the wasteland is set up.
        assertTrue(WastelandDimension.isEscapeBlock(waste, new BlockPos(200, 6, 200)));
    }

    @Test
    void observerWaitsUntilLookedAtWhispersThenVanishesAndReappearsNearby() {
        ObserverEntity obs = spawn(ModEntities.OBSERVER::get, 0, 15);
        int heard = player.messages().size();
        // The player still faces away (yaw 180), so for 5 ticks the observer neither moves nor
        // whispers.
        game.tick(5);
        assertEquals(ObserverEntity.State.IDLE, obs.getObserverState());
        assertEquals(x0(), obs.m_20185_());
        assertEquals(heard, player.messages().size());

        player.m_146922_(0F);
        game.tick(1);
        assertEquals(ObserverEntity.State.WATCHING, obs.getObserverState());
        assertEquals(heard + 1, player.messages().size());
        // If the text still held a nomoon. key, the translation would not have been applied.
        assertFalse(lastMessage().contains("nomoon."), "whisper read from the lang file: " + lastMessage());

        player.m_146922_(180F);
        game.tick(1);
        // Turning away gives VANISHING first and IDLE one tick later, at a new spot.
        assertEquals(ObserverEntity.State.VANISHING, obs.getObserverState());
        game.tick(1);
        assertEquals(ObserverEntity.State.IDLE, obs.getObserverState());
        double d = flat(obs, player);
        // The expected 10 to 20 blocks is widened to 9 to 21.5 as a margin.
        assertTrue(d >= 9 && d <= 21.5, "reappears 10-20 blocks away: " + d);
        assertFalse(obs.m_213877_());

        assertFalse(obs.m_6469_(ow().m_269111_().m_269075_(player), 5F));
        // The refused hit leaves it at its full 20.
        assertEquals(20F, obs.m_21223_());
    }

    @Test
    void mimicChatsUnderAFakeNameThenRevealsWithinSixBlocks() {
        MimicEntity mimic = spawn(ModEntities.MIMIC::get, 0, 30);
        game.tick(1);
        // The first tick produces a chat line in angle brackets under the name Steve, even though
        // the player is 30 blocks off.
        assertTrue(lastMessage().contains("<") && lastMessage().contains("Steve"), "fake chat: " + lastMessage());
        assertFalse(mimic.isRevealed());

        int heard = player.messages().size();
        // The offsets are worked back from the mimic's position so the player stands exactly 4
        // blocks on the lower-z side of it, inside the six-block reveal range.
        at(player, mimic.m_20185_() - x0(), mimic.m_20189_() - 0.5 - 4, 0F);
        game.tick(1);
        assertTrue(mimic.isRevealed());
        assertSame(player, mimic.m_5448_());
        // After the reveal its movement speed reads 0.52, which the restart test checks again
        // after loading.
        assertEquals(0.52, mimic.m_21051_(Attributes.f_22279_).m_22115_());
        assertEquals(heard + 1, player.messages().size());
        assertFalse(lastMessage().contains("nomoon."), lastMessage());

        MimicEntity other = spawn(ModEntities.MIMIC::get, 40, 40);
        // A second mimic 40 blocks off in each direction, out of reveal range, is used to show
        // that a player's hit reveals it without doing damage, so it stays at 35.
        assertFalse(other.m_6469_(ow().m_269111_().m_269075_(player), 5F), "a player's hit only reveals it");
        assertTrue(other.isRevealed());
        assertEquals(35F, other.m_21223_());
    }

    @Test
    void lookCreepsWhileUnwatchedAndHitsWithinTwoAndAHalfBlocks() {
        LookEntity look = spawn(ModEntities.LOOK::get, 0, 10);
        // The player faces away for 20 ticks, and the look moves forward by between 0.1 and 1.5
        // blocks.
        game.tick(20);
        assertFalse(look.isBeingWatched());
        double d = flat(look, player);
        assertTrue(d < 9.9 && d > 8.5, "creeps slowly: " + d);

        at(look, 0, 2, 0F);
        player.m_146922_(0F);
        // Watched at 2 blocks, inside 2.5, it hits for 2 points (20 to 18) and is removed.
        game.tick(1);
        assertTrue(look.m_213877_(), "normal mode: one hit, then gone");
        assertEquals(18F, player.m_21223_());
    }

    @Test
    void brokenTakesAPlayerWithinFortyAndChasesRefusingPlayerDamage() {
        // One broken is 50 blocks off and the other 30, on either side of the forty-block limit in
        // the test name.
        BrokenEntity far = spawn(ModEntities.BROKEN::get, 0, -50);
        BrokenEntity broken = spawn(ModEntities.BROKEN::get, 0, 30);
        game.tick(1);
        assertSame(player, broken.m_5448_());
        assertTrue(broken.isChasing());
        assertEquals(null, far.m_5448_(), "50 blocks is too far to be taken");
        assertFalse(far.isChasing());
        // A player's 10-point hit is refused, so it stays at 40.
        assertFalse(broken.m_6469_(ow().m_269111_().m_269075_(player), 10F));
        assertEquals(40F, broken.m_21223_());
        game.tick(20);
        // Starting 30 away, it is closer than 25 after 20 ticks.
        assertTrue(flat(broken, player) < 25, "chases: " + flat(broken, player));

        // Disconnecting the player through its connection should end the chase on the next tick.
        player.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("banned"));
        game.tick(1);
        assertFalse(player.m_6084_());
        assertFalse(broken.isChasing(), "a disconnected player is no longer chased");
    }

    @Test
    void brokenLeavesAfterThirtySecondsFarFromItsTargetOrWithNoPlayerWithinEighty() {
        BrokenEntity broken = spawn(ModEntities.BROKEN::get, 0, 30);
        game.tick(1);
        assertSame(player, broken.m_5448_());
        broken.m_21557_(true); // it stays put, the target 30 blocks off
        ServerPlayer other = game.join("other");
        at(other, 0, 60, 0F);
        // 600 ticks is 30 seconds at 20 ticks a second. It is still there at 600 and gone on tick
        // 601, even though the other player stands 30 blocks from it.
        game.tick(600);
        assertFalse(broken.m_213877_());
        game.tick(1);
        assertTrue(broken.m_213877_(), "30 s more than 20 from its target, though another player is within 80");

        BrokenEntity alone = spawn(ModEntities.BROKEN::get, 0, 30);
        LostSoulEntity soul = spawn(ModEntities.LOST_SOUL::get, 0, 130);
        alone.m_21557_(true);
        soul.m_21557_(true);
        // The soul at z 130 is 100 blocks from the broken at z 30, and both are kept still. Then
        // every player is moved out of 80 blocks: the player to 90 and the other to 170.
        alone.m_6710_(soul); // a live target 100 blocks off, and no player within 80
        at(player, 0, -60, 180F);
        at(other, 0, 200, 0F);
        game.tick(590);
        // Both leave conditions hold at once. If each counted separately it would be gone near 300
        // ticks, but it is still there at 590 and gone by 610.
        assertFalse(alone.m_213877_(), "no one within 80 counts 30 s once, not twice");
        game.tick(20);
        assertTrue(alone.m_213877_());
        // The extra player is removed here, because fresh only removes the field player.
        game.server.removePlayer(other);
    }

    @Test
    void fogFollowsDarkensHurtsAndFadesAfterFourHundredTicks() {
        FogEntity fog = spawn(ModEntities.FOG::get, 0, 8);
        game.tick(1);
        // At 8 blocks it applies darkness (within 10) but does no harm until within 5.
        assertTrue(player.m_21023_(MobEffects.f_216964_), "darkness within 10");
        assertEquals(20F, player.m_21223_(), "no harm beyond 5");
        for (int i = 0; i < 60 && player.m_21223_() == 20F; i++) game.tick(1);
        assertTrue(flat(fog, player) < 5);
        // A single 4-point hit, 20 to 16.
        assertEquals(16F, player.m_21223_());
        assertFalse(fog.m_6469_(ow().m_269111_().m_269075_(player), 5F));

        // The player is taken 200 blocks off so that nothing but age can end the fog.
        at(player, 0, -200, 180F);
        // lived is the fog's age so far, so 399 minus lived brings it to exactly 399 ticks, and
        // the next tick makes 400.
        int lived = fog.f_19797_;
        game.tick(399 - lived);
        assertFalse(fog.m_213877_());
        game.tick(1);
        assertTrue(fog.m_213877_());
    }

    @Test
    void faceStepsTowardThePlayerEveryTwentyTicksHitsAndGoesAfterThreeHundred() {
        FaceEntity face = spawn(ModEntities.FACE::get, 0, 10);
        game.tick(1);
        double d1 = flat(face, player);
        // From 10 blocks, one step of about 3 leaves it between 5.5 and 8.5.
        assertTrue(d1 < 8.5 && d1 > 5.5, "one step of about 3: " + d1);
        game.tick(19);
        // The distance is exactly equal 19 ticks later, so it does not drift between steps.
        assertEquals(d1, flat(face, player), "still between steps");
        game.tick(1);
        assertTrue(flat(face, player) < d1 - 2, "the next step comes 20 ticks after the first");
        for (int i = 0; i < 100 && player.m_21223_() == 20F; i++) game.tick(1);
        // Its hit takes 4 points.
        assertEquals(16F, player.m_21223_());
        assertTrue(flat(face, player) < 2.5);

        at(player, 0, -200, 180F);
        // Uses the same age arithmetic as the fog, with the limit at 300.
        game.tick(299 - face.f_19797_);
        assertFalse(face.m_213877_());
        game.tick(1);
        assertTrue(face.m_213877_());
    }

    @Test
    void lostSoulHomesInWithinThirtyTwoAndStrikesWithinTwo() {
        LostSoulEntity idle = spawn(ModEntities.LOST_SOUL::get, 0, -40);
        LostSoulEntity soul = spawn(ModEntities.LOST_SOUL::get, 0, 20);
        game.tick(10);
        // Spawned at dz -40, z is -39.5, and it is unchanged after 10 ticks because 40 is beyond
        // the 32-block range.
        assertEquals(-39.5, idle.m_20189_(), "40 blocks off it stays");
        assertTrue(soul.m_20189_() < 19, "homes in: " + soul.m_20189_());
        for (int i = 0; i < 150 && player.m_21223_() == 20F; i++) game.tick(1);
        // 20 to 14 is a 6-point strike.
        assertEquals(14F, player.m_21223_());
        // 4.0 is two blocks squared, the strike range named in the test.
        assertTrue(soul.m_20280_(player) <= 4.0);
    }

    @Test
    void soulBossShowsItsBarEntersPhaseTwoAtHalfAndDropsAShardPerNearPlayer() {
        ServerPlayer near = game.join("near");
        ServerPlayer far = game.join("far");
        // Near sits about 53.9 blocks from the boss at (0, 50), inside 60. Far sits 70 away and
        // the main player 50.
        at(near, 20, 0, 0F);
        at(far, 0, 120, 0F);
        SoulBossEntity boss = spawn(ModEntities.SOUL_BOSS::get, 0, 50);
        game.tick(2);
        assertEquals(1, player.bossBars().size());
        assertEquals(1, near.bossBars().size());
        assertEquals(0, far.bossBars().size(), "beyond 60 no bar");
        var bar = player.bossBars().iterator().next();
        assertEquals(1F, bar.m_142717_());

        // 100 is half of the 200 maximum health, which triggers phase two and halves the bar.
        boss.m_21153_(100F);
        game.tick(1);
        assertTrue(boss.isPhase2());
        assertEquals(0.5F, bar.m_142717_());
        assertTrue(boss.getSkinType() == 1 || boss.getSkinType() == 2);
        assertTrue(lastMessage().contains("FASE 2"), lastMessage());
        assertEquals(0.55, boss.m_21051_(Attributes.f_22279_).m_22115_());

        player.m_21153_(20F);
        // Puts the player 2 blocks from the boss on the lower-z side, within melee reach, at full
        // health.
        player.m_6027_(boss.m_20185_(), Y, boss.m_20189_() - 2);
        for (int i = 0; i < 40 && player.m_21223_() == 20F; i++) game.tick(1);
        // 20 to 6 means 14 points in total were taken.
        assertEquals(6F, player.m_21223_(), "the melee's blow and its second hit on the same tick count once");

        boss.m_21153_(0F); // dying: the host keeps the body for its death animation
        player.m_21153_(20F);
        game.tick(20);
        assertEquals(20F, player.m_21223_(), "a dying boss attacks no more");
        // Health is set back to 1 so the 1000-point hit goes through as a normal death and
        // triggers the drops.
        boss.m_21153_(1F);
        boss.m_6469_(ow().m_269111_().m_269264_(), 1000F);
        assertTrue(boss.m_213877_());
        long shards = ow().allEntities().stream()
                .filter(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == ModItems.SOUL_SHARD.get()).count();
        // The main player at 50 blocks and near at about 53.9 each get a shard, and far at 70 gets
        // none.
        assertEquals(2, shards, "one per player within 60");
        // Once the boss is dead the bar is no longer visible.
        assertFalse(bar.m_8323_());
        game.server.removePlayer(near);
        game.server.removePlayer(far);
    }

    @Test
    void swordFliesHitsAnotherLivingEntityForSixAndEndsOnABlockOrAfterSixtyTicks() {
        // The player is moved 200 blocks off so neither soul goes after it and its health plays no
        // part.
        at(player, 0, -200, 0F);
        LostSoulEntity owner = spawn(ModEntities.LOST_SOUL::get, 0, 0);
        LostSoulEntity target = spawn(ModEntities.LOST_SOUL::get, 0, 9);
        // The target is lifted to half a block below the owner's eye height so the sword's
        // straight +z path runs into it.
        target.m_6027_(target.m_20185_(), owner.m_20188_() - 0.5, target.m_20189_());
        SwordProjectile sword = new SwordProjectile(ow(), owner, new Vec3(0, 0, 1));
        ow().m_7967_(sword);
        double z = sword.m_20189_();
        game.tick(1);
        // The sword moves 1.8 blocks a tick, so it covers the 9 blocks to the target within the
        // next 5 ticks.
        assertEquals(z + 1.8, sword.m_20189_(), 1e-9);
        game.tick(5);
        assertTrue(sword.m_213877_());
        assertEquals(9F, target.m_21223_());
        // The target loses 6 points, 15 to 9, and the owner that fired it is not hurt.
        assertEquals(15F, owner.m_21223_());

        SwordProjectile down = new SwordProjectile(ow(), owner, new Vec3(0, -1, 0));
        ow().m_7967_(down);
        // Fired downward from an owner standing on the ground, it reaches a block within 2 ticks.
        game.tick(2);
        assertTrue(down.m_213877_(), "a block ends it");

        SwordProjectile up = new SwordProjectile(ow(), owner, new Vec3(0, 1, 0));
        ow().m_7967_(up);
        game.tick(60);
        // Fired upward, nothing is hit. It survives 60 ticks and ends on the 61st.
        assertFalse(up.m_213877_());
        game.tick(1);
        assertTrue(up.m_213877_());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void whatEachCreatureSavesComesBackAfterARestart() {
        // The fog starts 100 blocks off so it never reaches the player, and it is 101 ticks old by
        // the restart.
        FogEntity fog = spawn(ModEntities.FOG::get, 0, -100);
        game.tick(100);
        ObserverEntity obs = spawn(ModEntities.OBSERVER::get, 0, 15);
        SoulBossEntity boss = spawn(ModEntities.SOUL_BOSS::get, 0, -50);
        MimicEntity mimic = spawn(ModEntities.MIMIC::get, 30, 30);
        mimic.setDisguise(3);
        // A 1-point hit from the player reveals the mimic, as in the mimic test.
        mimic.m_6469_(ow().m_269111_().m_269075_(player), 1F);
        // 90 is below half of the 200 maximum, so the next tick puts the boss in phase two and
        // picks its skin.
        boss.m_21153_(90F);
        player.m_146922_(0F);
        game.tick(1);
        assertEquals(ObserverEntity.State.WATCHING, obs.getObserverState());
        int skin = boss.getSkinType();
        assertTrue(boss.isPhase2());

        game.restartServer();
        // The old player belongs to the server from before the restart, so the field is cleared.
        player = null;
        List<Entity> back = ow().allEntities();
        ObserverEntity obs2 = one(back, ObserverEntity.class);
        MimicEntity mimic2 = one(back, MimicEntity.class);
        SoulBossEntity boss2 = one(back, SoulBossEntity.class);
        FogEntity fog2 = one(back, FogEntity.class);
        assertEquals(ObserverEntity.State.WATCHING, obs2.getObserverState());
        assertEquals(3, mimic2.getDisguise());
        assertTrue(mimic2.isRevealed());
        assertEquals(0.52, mimic2.m_21051_(Attributes.f_22279_).m_22115_());
        assertTrue(boss2.isPhase2());
        assertEquals(skin, boss2.getSkinType());
        assertEquals(90F, boss2.m_21223_());
        assertEquals(0.55, boss2.m_21051_(Attributes.f_22279_).m_22115_());
        // The old fog object still holds its age of 101, so this ticks 297 times to reach 398. Two
        // more ticks make 400.
        game.tick(398 - fog.f_19797_);
        assertFalse(fog2.m_213877_(), "life carries on from the save");
        game.tick(2);
        assertTrue(fog2.m_213877_(), "gone at 400 ticks in all");
    }

    /**
     * Fails with the class's simple name unless exactly one entity of that class is present, then
     * returns it cast.
     */
    static <T> T one(List<Entity> all, Class<T> cls) {
        List<T> found = all.stream().filter(cls::isInstance).map(cls::cast).toList();
        assertEquals(1, found.size(), cls.getSimpleName());
        return found.get(0);
    }
}
