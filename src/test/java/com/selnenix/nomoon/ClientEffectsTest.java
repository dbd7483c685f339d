/*
 * Drives the client's in-world effects on one running game. Its tests run in a fixed order and
 * share the joined player, the set of placed creatures and a held day time. Each test changes the
 * time or places creatures, advances with step or until, and then reads the results: the last
 * frame's strings, colour fills and pixels, the sound engine, the window title and position, or
 * the server's particle log. Before each tick, step removes every stray creature and writes the
 * held time again, so only what a test set up can cause an effect.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** The client's in-world effects (issue 5, jobs 6-9), through NoMoonClientEvents on a running game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientEffectsTest {
    /**
     * This is the first fill of a frame where the warning or a glitch covers everything; such
     * frames hold exactly this fill and opaque black.
     */
    static final int SKY = 0xFF7BA4FF;
    /**
     * Shared by every test: both the home folder and the game directory live under it.
     */
    @TempDir
    static Path dir;
    static Game game;
    /**
     * Joined in the first test and used by all later ones, which is one reason the tests must run
     * in their order.
     */
    static ServerPlayer player;
    /** Creatures a test placed; every other non-player the world spawns is removed before each tick. */
    static final Set<Entity> mine = new HashSet<>();
    /** Day time held still while a test ticks (null: time runs). */
    static Long held;

    @BeforeAll
    static void start() throws Exception {
        // Set before the game starts, so anything the game writes to the home folder lands in the
        // temp directory.
        System.setProperty("user.home", Files.createDirectories(dir.resolve("home")).toString());
        game = Game.start(dir.resolve("game"));
        // No slot events (a lift or a cross of blocks would move the player or block a view).
        NoMoonSettings.setEventChancePercent(0);
    }

    static ServerLevel ow() { return game.server.m_129783_(); }
    static List<String> strings() { return game.client.lastFrame.strings; }
    static List<Integer> fills() { return game.client.lastFrame.fills; }
    /**
     * Gives day time 14000 into the given day: night(3) = 3 * 24000 + 14000 = 86000, where the
     * first test sees moon stage 4.
     */
    static long night(int day) { return day * 24000L + 14000L; }

    /**
     * Every non-player outside mine is removed first, so natural spawns cannot set off effects.
     * The held time is written again before each tick, so every tick sees the time the test chose.
     */
    static void step() {
        for (Entity e : ow().allEntities()) if (!(e instanceof Player) && !mine.contains(e)) e.m_146870_();
        if (held != null) ow().m_8615_(held);
        game.tick(1);
        // A FakeErrorScreen would cover the frames that later checks read. It is cleared by
        // passing null to m_91152_, the same call ClientTest uses to open such a screen.
        if (game.client.f_91080_ instanceof FakeErrorScreen) game.client.m_91152_(null);
    }

    /** Ticks until the condition holds (random rolls come by ticking); returns the ticks taken. */
    static int until(BooleanSupplier cond, int max, String what) {
        // Counts from 1 and steps before checking, so at least one tick always passes. A condition
        // that is true after the first tick returns 1, and after max ticks the method fails with
        // the label.
        for (int i = 1; i <= max; i++) {
            step();
            if (cond.getAsBoolean()) return i;
        }
        throw new AssertionError("no " + what + " in " + max + " ticks");
    }

    /**
     * Reads a private static String[] from NoMoonClientEvents, so the tests check against the same
     * lists the effects draw from.
     */
    static String[] consts(String name) throws ReflectiveOperationException {
        var f = NoMoonClientEvents.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String[]) f.get(null);
    }

    /**
     * Drops each § together with the character after it, so §cHELP becomes HELP and drawn strings
     * compare equal to the constants.
     */
    static String plain(String s) { return s.replaceAll("§.", ""); }

    /**
     * Puts the mob at the player's height, offset by dx and dz, and adds it to mine so that step
     * keeps it.
     */
    static <T extends Mob> T place(T mob, double dx, double dz) {
        mob.m_6027_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        mob.m_21557_(true);
        mob.m_20331_(true);
        mine.add(mob);
        ow().m_7967_(mob);
        return mob;
    }

    /**
     * The closing step lets the client see the removal before the caller asserts anything.
     */
    static void removeMine() {
        mine.forEach(Entity::m_146870_);
        mine.clear();
        step();
    }

    /**
     * Reads the real window position through GLFW, so the shake tests need a display.
     */
    static int[] windowPos() {
        int[] x = new int[1], y = new int[1];
        GLFW.glfwGetWindowPos(game.client.m_91268_().m_85439_(), x, y);
        return new int[] {x[0], y[0]};
    }

    /**
     * Compares full ids such as nomoon:mimic_chase against every sound the client's engine is
     * playing.
     */
    static boolean playing(String id) {
        return game.client.m_91106_().playing().stream().anyMatch(s -> s.m_7904_().toString().equals(id));
    }

    /** Pixels of the last frame whose red, green and blue are all at least min. */
    static int white(int min) {
        var img = game.client.lastFrame.image();
        int n = 0;
        // Alpha is ignored; the three shifts pick out red, green and blue. With min 0xF0 it serves
        // as an opaqueness test, and with 0xFF it counts pure white.
        for (int c : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth())) {
            if ((c >> 16 & 0xFF) >= min && (c >> 8 & 0xFF) >= min && (c & 0xFF) >= min) n++;
        }
        return n;
    }

    /**
     * A black overlay whose alpha grows linearly from 0 at stage 1 to 0xAF at stage 7. For stage
     * 4, (3 / 6) * 175 = 87.5, cut to 87 = 0x57, which gives 0x57000000.
     */
    static int darkening(int stage) { return (int) (((stage - 1) / 6.0f) * 0xAF) << 24; }

    @Test
    @Order(1)
    void job9_epilepsyWarningAndGlitchHideTheRestAndNightDarkensByStage() {
        // The time is set before joining, so the very first frame already belongs to the night of
        // day 3.
        held = night(3);
        ow().m_8615_(held);
        player = game.join("Steve");
        player.m_20331_(true);
        step();
        assertEquals(4, MoonMath.moonStage(game.client.f_91073_));
        assertTrue(strings().contains("Aviso de epilepsia"), strings().toString());
        // While the warning is up, only the sky fill and full black are drawn; the darkening
        // appears only after the warning ends.
        assertEquals(List.of(SKY, 0xFF000000), fills());
        until(() -> !strings().contains("Aviso de epilepsia"), 100, "end of the warning");
        until(() -> fills().contains(darkening(4)), 50, "stage 4 darkening");

        // A black glitch frame: the darkening and all else are hidden, for 3 to 7 frames.
        until(() -> fills().equals(List.of(SKY, 0xFF000000)) && strings().isEmpty(), 20000, "glitch");
        // frames includes the glitch frame that until already saw. For a three-frame glitch the
        // loop body runs three times and exits on the first normal frame with frames = 3.
        int frames = 0;
        do { frames++; step(); } while (fills().equals(List.of(SKY, 0xFF000000)));
        assertTrue(frames >= 3 && frames <= 7, "glitch frames " + frames);

        held = night(6);
        until(() -> fills().contains(darkening(7)), 50, "stage 7 darkening");
        // Day 0 is stage 1, whose darkening alpha is 0, so no stage's fill may appear.
        held = night(0);
        step();
        step();
        for (int s = 2; s <= 7; s++) assertFalse(fills().contains(darkening(s)), "stage 1 adds no darkening");
        // 73000 is early in day 3: the client level's m_46462_ is false and the stage 4 fill is
        // gone.
        held = 3 * 24000L + 1000L;
        step();
        assertFalse(game.client.f_91073_.m_46462_());
        assertFalse(fills().contains(darkening(4)), "no darkening by day");
    }

    @Test
    @Order(2)
    void job6_nightParanoiaScaryTextAndWindowTitle() throws Exception {
        held = night(3);
        // Only sounds started after this point count, so a paranoia sound from an earlier tick
        // cannot pass the check.
        int before = game.client.m_91106_().history.size();
        until(() -> game.client.m_91106_().history.subList(before, game.client.m_91106_().history.size())
                .contains(new ResourceLocation("nomoon", "paranoia")), 30000, "paranoia sound");

        List<String> scary = Arrays.stream(consts("SCARY_TEXT_KEYS")).map(k -> Component.m_237115_(k).getString()).toList();
        // A missing translation comes back as its own key, which would start with nomoon.
        assertTrue(scary.stream().noneMatch(t -> t.startsWith("nomoon.")), "lang file has every key: " + scary);
        until(() -> strings().stream().anyMatch(scary::contains), 30000, "scary text");
        // It fades out: once drawn faint it does not come back opaque (Font draws alpha < 4 opaque).
        String shown = strings().stream().filter(scary::contains).findFirst().orElseThrow();
        boolean faded = false;
        for (int i = 0; i < 40; i++) {
            boolean drawn = strings().contains(shown), opaque = drawn && white(0xF0) > 0;
            faded |= drawn && !opaque;
            assertFalse(faded && opaque, "scary text opaque again after fading, frame " + i);
            step();
        }
        assertTrue(faded);

        List<String> binary = Arrays.asList(consts("BINARY_TITLES"));
        var window = game.client.m_91268_();
        // First waits for the normal title, so the binary hold below is timed from its start.
        until(() -> window.title().equals("Minecraft 1.20.1"), 1000, "normal title");
        until(() -> binary.contains(window.title()), 1000, "binary title");
        int toNormal = until(() -> window.title().equals("Minecraft 1.20.1"), 1000, "normal title");
        // The binary title must last 200 to 399 ticks, and the normal title after it 300 to 599.
        assertTrue(toNormal >= 200 && toNormal < 400, "binary title held " + toNormal);
        int toBinary = until(() -> binary.contains(window.title()), 1000, "binary title again");
        assertTrue(toBinary >= 300 && toBinary < 600, "normal title held " + toBinary);
        held = 3 * 24000L + 1000L;
        String title = window.title();
        // 700 ticks outlast the longest normal hold accepted above, so any switch by day would
        // show.
        for (int i = 0; i < 700; i++) step();
        assertEquals(title, window.title(), "by day the title stays");
    }

    @Test
    @Order(3)
    void job6_errorParticlesOnlyInErrorChunks() {
        held = 1000L;
        // x 0.5, z 0.5 lies in chunk 0,0. The later x 16.5 lies in chunk 1,0, since 16 / 16 = 1.
        player.m_6021_(0.5, player.m_20186_(), 0.5);
        List<String> particles = ow().store().particles;
        int before = particles.size();
        until(() -> particles.size() > before, 20000, "error particles in chunk 0,0");
        List<String> burst = particles.subList(before, particles.size());
        assertEquals(15, burst.stream().filter(p -> p.startsWith("minecraft:witch")).count());
        assertEquals(8, burst.stream().filter(p -> p.startsWith("minecraft:smoke")).count());

        player.m_6021_(16.5, player.m_20186_(), 0.5);
        int after = particles.size();
        for (int i = 0; i < 2000; i++) step();
        assertEquals(after, particles.size(), "no particles in chunk 1,0");
        player.m_6021_(0.5, player.m_20186_(), 0.5);
    }

    @Test
    @Order(4)
    void job6_bossVoidSilencesMusicAndPlaysBossMusic() {
        held = 1000L;
        AbstractSoundInstance music = new AbstractSoundInstance(new ResourceLocation("minecraft", "music.game"), SoundSource.MUSIC,
                RandomSource.m_216327_()) {{ f_119578_ = true; }};
        game.client.m_91106_().m_120367_(music);
        // Both the sound and the music manager are running before the trip, so their stopping can
        // be traced to entering the boss void.
        game.client.m_91397_().startPlaying();
        step();
        assertTrue(game.client.m_91106_().m_120403_(music));

        BossVoidDimension.sendToBossVoid(player);
        step();
        assertEquals("nomoon:bedrock_void", game.client.f_91073_.m_46472_().m_135782_().toString());
        assertFalse(game.client.m_91106_().m_120403_(music));
        assertFalse(game.client.m_91397_().isPlaying());
        assertTrue(playing("nomoon:soul_boss_music"));
        step();
        // A second tick in the void must not start a second boss track.
        assertEquals(1, game.client.m_91106_().playing().stream().filter(s -> s instanceof SoulBossMusicInstance).count());

        BossVoidDimension.sendToOverworld(player);
        step();
        assertEquals(ow(), player.m_9236_());
        assertFalse(playing("nomoon:soul_boss_music"));
        player.m_6021_(0.5, player.m_20186_(), 0.5);
    }

    @Test
    @Order(5)
    void job7_revealedMimicFlashesRedAndPlaysChaseMusic() {
        held = 1000L;
        // Placed five blocks east of the player; one step is enough for it to be revealed.
        MimicEntity mimic = place(ModEntities.MIMIC.get().m_20615_(ow()), 5, 0);
        step();
        assertTrue(mimic.isRevealed());
        assertTrue(playing("nomoon:mimic_chase"));
        // Re-armed at 4 ticks (alpha 0x1E) in even 4-tick windows of game time, so it blinks.
        int flash = 0x1EFF0000;
        until(() -> fills().contains(flash) && (ow().m_46467_() / 4) % 2 == 0, 8, "red flash");
        until(() -> !fills().contains(flash), 8, "flash off");
        until(() -> fills().contains(flash), 8, "flash again");
        removeMine();
        assertFalse(playing("nomoon:mimic_chase"));
        step();
        // Masking out alpha catches a red fill at any strength.
        assertFalse(fills().stream().anyMatch(c -> (c & 0xFFFFFF) == 0xFF0000), "flash fades");
    }

    @Test
    @Order(6)
    void job7_beingChasedShakesTheWindow() {
        held = 1000L;
        assertNotEquals(0L, game.client.m_91268_().m_85439_(), "needs a display (xvfb-run)");
        place(ModEntities.MIMIC.get().m_20615_(ow()), 5, 0);
        int[] start = windowPos();
        // The shake starts on a random roll, so up to 60000 ticks are allowed.
        int t = until(() -> !Arrays.equals(start, windowPos()), 60000, "window shake");
        // Starts at 1 to count the move until already saw; 31 to 60 moving ticks out of the next
        // 80 are accepted.
        int moved = 1;
        for (int i = 0; i < 80; i++) {
            int[] p = windowPos();
            step();
            if (!Arrays.equals(p, windowPos())) moved++;
        }
        assertTrue(moved > 30 && moved <= 60, "shaking ticks " + moved + " after " + t);
        int[] still = windowPos();
        // 200 still ticks show that a cooldown follows the shake.
        for (int i = 0; i < 200; i++) step();
        assertTrue(Arrays.equals(still, windowPos()), "cooldown keeps the window still");
        removeMine();
    }

    @Test
    @Order(7)
    void job7_and_9_chasingBrokenShakesHelpsDragsWarnsAlertsAndFlashes() throws Exception {
        held = 1000L;
        // Two Brokens chase each other (not the player, so no chaos event kicks them out of the world).
        BrokenEntity a = place(ModEntities.BROKEN.get().m_20615_(ow()), 10, 0);
        BrokenEntity b = place(ModEntities.BROKEN.get().m_20615_(ow()), 10, 0);
        a.m_6710_(b);
        b.m_6710_(a);
        // m_146922_ takes the same degrees that yawToward returns. The Brokens sit at dx 10, dz 0,
        // so facing them is atan2(-10, 0) = -90, and 90 looks away.
        player.m_146922_(90F);
        int[] start = windowPos();
        step();
        assertTrue(a.isChasing());
        until(() -> !Arrays.equals(start, windowPos()), 10, "window shake");
        int moves = 0;
        for (int i = 0; i < 10; i++) {
            int[] p = windowPos();
            step();
            if (!Arrays.equals(p, windowPos())) moves++;
        }
        assertTrue(moves >= 7, "shakes every tick: " + moves);

        // The vines show as a 0xCC000000 fill while a Broken is chasing.
        assertTrue(fills().contains(0xCC000000), "vines");
        List<String> help = Arrays.stream(consts("HELP_TEXTS")).map(ClientEffectsTest::plain).toList();
        until(() -> strings().stream().anyMatch(help::contains), 300, "help text");
        // Its alpha tops at 220, so no pure white (Font draws alpha < 4 opaque) but for a white flash text.
        List<String> flash = Arrays.asList(consts("FLASH_TEXTS"));
        for (int i = 0; i < 80; i++) {
            // Checked only on frames with no flash text, because a flash text may draw pure white.
            if (strings().stream().noneMatch(flash::contains)) assertEquals(0, white(0xFF), "help text drawn opaque, frame " + i);
            step();
        }

        // The client starts gliding before the server (which stops it) hears of it.
        game.server.tick();
        player.setFallFlying(true);
        game.client.tick();
        assertEquals("ERROR: not found fly", plain(game.client.f_91065_.overlayMessage().getString()));
        player.setFallFlying(false);

        var feet = player.m_20183_();
        // The block set at the feet is put back afterwards and the motion zeroed, so later tests
        // are not affected.
        ow().m_46597_(feet, Blocks.f_49990_.m_49966_());
        player.m_20334_(0.4, 0.1, 0.2);
        step();
        // The motion set with m_20334_ as 0.4, 0.1, 0.2 comes back from m_20184_ as 0.2, -0.08,
        // 0.1: x and z are halved and y is set to -0.08.
        assertEquals(new Vec3(0.2, -0.08, 0.1), player.m_20184_());
        assertEquals("ERROR: not found swim", plain(game.client.f_91065_.overlayMessage().getString()));
        player.m_20334_(0.4, -0.5, 0.2);
        step();
        assertEquals(new Vec3(0.4, -0.5, 0.2), player.m_20184_(), "sinking fast is left alone");
        ow().m_46597_(feet, Blocks.f_50016_.m_49966_());
        player.m_20334_(0, 0, 0);

        var chat = game.client.f_91065_.chat();
        for (int i = 0; i < 20; i++) step();
        // At angle 90, facing away, 20 ticks send nothing to chat.
        assertEquals(0, chat.size(), "no alert while looking away");
        player.m_146922_(-90F);
        step();
        assertEquals(1, chat.size(), "alert when looked at");
        for (int i = 0; i < 100; i++) step();
        // 100 more ticks while looking at them still add no second alert.
        assertEquals(1, chat.size(), "only once");

        // The flash text comes on a random roll, hence the long limit. It ends with one of four
        // closing lines.
        until(() -> strings().stream().anyMatch(flash::contains), 40000, "flash text");
        until(() -> strings().stream().anyMatch(s -> List.of("TE VIO", "YA SABE", "DEMASIADO TARDE", "NO PUEDES ESCAPAR").contains(s)),
                40, "ending of the flash text");
        until(() -> strings().stream().noneMatch(flash::contains), 10, "flash text end");

        // During an eclipse the vines are not drawn.
        held = night(6);
        // night(6) is moon stage 7; the eclipse and its darkening must appear in the same frame
        // before the vines are checked.
        until(() -> MoonMath.eclipseActive(game.client.f_91073_) && fills().contains(darkening(7)), 5, "eclipse frame");
        assertFalse(fills().contains(0xCC000000));
        held = 1000L;
        removeMine();
        assertFalse(fills().contains(0xCC000000));
    }

    /**
     * Gives degrees from the player's m_146892_ point to the entity, in the convention m_146908_
     * uses. A Look placed at dz 20 gives atan2(-0, 20) = 0.
     */
    static float yawToward(Entity e) {
        Vec3 d = e.m_20182_().m_82546_(player.m_146892_());
        return (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
    }

    static boolean tinted() {
        return fills().contains(0x37FF0000) || fills().contains(0x23FF0000);
    }

    @Test
    @Order(8)
    void job8_and_9_watchedLookLocksTheCameraUntilLookingAway() {
        held = night(3);
        player.m_6021_(0.5, player.m_20186_(), 0.5);
        LookEntity look = place(ModEntities.LOOK.get().m_20615_(ow()), 0, 20);
        // The player starts 15 degrees off the direction of the Look, which is 0.
        player.m_146922_(15F);
        player.m_146926_(0F);
        float yaw = player.m_146908_();
        until(ClientEffectsTest::tinted, 30, "Look tint");
        assertTrue(look.isBeingWatched());
        assertTrue(strings().contains("Mueve el mouse para liberarte"), strings().toString());
        assertTrue(fills().contains(0xFF000000), "bar frame");
        assertFalse(fills().contains(darkening(4)), "the tint hides the night darkening");
        // The pull is at most 3 degrees a tick, so after up to 30 ticks the turn is above 0 and at
        // most 90.
        assertTrue(yaw - player.m_146908_() > 0 && yaw - player.m_146908_() <= 3.0001F * 30, "turns toward the Look");
        for (int i = 0; i < 10; i++) {
            float y = player.m_146908_(), p = player.m_146909_();
            step();
            assertTrue(Math.abs(player.m_146908_() - y) <= 3.0001F && Math.abs(player.m_146909_() - p) <= 3.0001F);
        }
        assertEquals(yawToward(look), player.m_146908_(), 0.01F);
        held = 1000L; // no new glitch by day
        until(() -> tinted() && strings().contains("Mueve el mouse para liberarte"), 10, "locked frame by day");

        // The mouse turns the camera away between the server's tick and the client's.
        game.server.tick();
        player.m_146922_(yawToward(look) + 180F);
        game.client.tick();
        game.client.renderFrame(0F);
        assertTrue(fills().contains(0xFF00FF44), "escape bar fills");
        float away = player.m_146908_();
        // The player turned 180 degrees and one client tick pulled it back 3, leaving 177.
        assertEquals(177F, Math.abs(away - yawToward(look)), 0.01F);
        step();
        assertFalse(look.isBeingWatched());
        for (int i = 0; i < 5; i++) step();
        assertEquals(away, player.m_146908_(), 0.001F, "the camera is free");
        assertFalse(tinted());

        // Watched by another player, the Look holds this one until the bar is full.
        ServerPlayer alex = game.server.addPlayer("Alex");
        // Placed 4 blocks toward +z of the Look at angle 180. By yawToward's convention that faces
        // the Look: atan2(0, -4) = 180.
        alex.m_7678_(look.m_20185_(), look.m_20186_(), look.m_20189_() + 4, 180F, 0F);
        int fullAt = -1, lastFill = -1;
        for (int i = 0; i < 140 && fullAt < 0; i++) {
            player.m_146922_(yawToward(look) + 180F);
            step();
            // Frames without the tint are skipped. Once the tint stays but the release text is
            // gone, the bar is full.
            if (!tinted()) continue;
            if (!strings().contains("Mueve el mouse para liberarte")) { fullAt = i; break; }
            var img = game.client.lastFrame.image();
            // The bar is read from the pixel row 16 above the bottom, counting only its exact
            // green.
            int green = (int) Arrays.stream(img.getRGB(0, img.getHeight() - 16, img.getWidth(), 1, null, 0, img.getWidth()))
                    .filter(c -> c == 0xFF00FF44).count();
            assertTrue(green >= lastFill, "bar grows");
            lastFill = green;
        }
        assertTrue(fullAt >= 120, "freed at " + fullAt);
        // The full bar is taken as 0.4 of the width m_85445_ gives, less 2 pixels of slack.
        assertTrue(lastFill >= (int) (game.client.m_91268_().m_85445_() * 0.4f) - 2, "bar full " + lastFill);
        game.server.removePlayer(alex);
        removeMine();
        assertFalse(tinted());
    }

    @Test
    @Order(9)
    void job9_aggressiveWarningAndEclipseRedFlash() {
        held = 1000L;
        FirstEnemyEntity enemy = place(ModEntities.FIRST_ENEMY.get().m_20615_(ow()), 10, 0);
        enemy.setState(FirstEnemyEntity.State.AGGRESSIVE);
        String title = Component.m_237115_("nomoon.aggressive.title").getString();
        assertNotEquals("nomoon.aggressive.title", title);
        step();
        assertTrue(fills().contains(0x3CFF0000));
        assertTrue(strings().contains(title), strings().toString());
        removeMine();
        assertFalse(strings().contains(title));

        NoMoonSettings.setEventChancePercent(100);
        try {
            held = night(6);
            ow().m_8615_(held);
            // Searches slots from 1 upward, setting the game time 10 ticks into each slot, until
            // that slot's event is RED_FLASH.
            for (long s = 1; ; s++) {
                ow().setGameTime(s * MoonMath.EVENT_SLOT_TICKS + 10);
                if (MoonMath.eventFor(ow()) == MoonMath.MoonEventType.RED_FLASH) break;
            }
            until(() -> fills().contains(darkening(7)), 20, "eclipse frame");
            long t = ow().m_46467_();
            // The alpha alternates every 3 ticks of game time. t = 9 gives 9 / 3 = 3, which is
            // odd, so 0x2D; t = 6 gives 2, which is even, so 0x46.
            int expected = ((t / 3 & 1) == 0 ? 0x46 : 0x2D) << 24 | 0xFF0000;
            assertTrue(fills().contains(expected), Integer.toHexString(expected));
            int other = expected == 0x46FF0000 ? 0x2DFF0000 : 0x46FF0000;
            until(() -> fills().contains(other) && !fills().contains(expected), 10, "other flash alpha");
        } finally {
            NoMoonSettings.setEventChancePercent(0);
        }
    }
}
