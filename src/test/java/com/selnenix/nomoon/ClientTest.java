/*
 * Runs one game through the client side in a fixed order. It covers the title screen and its
 * buttons, the event settings screen and the properties file it saves, menu music, joining a
 * world, render distance under events, the moon drawing, the crash screen and the entity
 * renderers. Later tests rely on earlier ones: the third joins the player the rest use, and
 * several leave the client in or out of a world for the next. The last test reads the renderer
 * sources and checks that every texture they name exists among the resources.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** The client side (issue 5): title screen, event settings, menu music, in-world effects, renderers. One game, in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientTest {
    @TempDir
    static Path dir;
    static Game game;
    static ServerPlayer player;
    static Path desktop;

    @BeforeAll
    static void start() throws IOException {
        // A file of the player's own is put on the desktop before the game starts, so the join
        // test can check it is left as it was.
        desktop = Files.createDirectories(dir.resolve("home/Desktop"));
        Files.writeString(desktop.resolve("README_NOMOON.txt"), "mine");
        // Set before Game.start, so the game uses the temp home folder.
        System.setProperty("user.home", dir.resolve("home").toString());
        game = Game.start(dir.resolve("game"));
    }

    /**
     * Keeps the screen's order, because tests index into it; on the title screen the fifth widget
     * is Eventos.
     */
    static List<AbstractWidget> widgets() {
        List<AbstractWidget> out = new ArrayList<>();
        for (GuiEventListener l : game.client.f_91080_.m_6702_()) if (l instanceof AbstractWidget w) out.add(w);
        return out;
    }

    static List<String> strings() { return game.client.lastFrame.strings; }

    static ServerLevel overworld() { return game.server.m_129783_(); }

    /**
     * Read fresh from the config directory on each call, so it shows what was saved to disk.
     */
    static Properties file() throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(FMLPaths.CONFIGDIR.get().resolve("nomoon.properties"))) {
            p.load(in);
        }
        return p;
    }

    /**
     * Keeps only the two mod tracks the menu takes turns between.
     */
    static List<String> modSounds() {
        List<String> out = new ArrayList<>();
        for (SoundInstance s : game.client.m_91106_().playing()) {
            String id = s.m_7904_().toString();
            if (id.equals("nomoon:menu_music") || id.equals("nomoon:paranoia")) out.add(id);
        }
        return out;
    }

    @Test
    @Order(1)
    void titleScreen() throws IOException {
        // Before the first tick the title is still the game's own; the first tick changes it.
        assertEquals("Minecraft 1.20.1", game.client.m_91268_().title());
        game.tick(1);
        assertEquals("Cobarde", game.client.m_91268_().title());
        assertTrue(strings().contains("You no Are Welcome"), strings().toString());
        assertTrue(strings().contains("Cobarde"));
        assertFalse(strings().contains("Multiplayer"));

        List<AbstractWidget> ws = widgets();
        assertEquals(5, ws.size());
        for (AbstractWidget w : ws.subList(0, 4)) assertEquals(0.15f, w.alpha(), 1e-6, w.m_6035_().getString());
        AbstractWidget events = ws.get(4);
        assertEquals("Eventos", events.m_6035_().getString());
        assertEquals(1.0f, events.alpha(), 1e-6);
        assertEquals(100, events.m_5711_());
        assertEquals(20, events.m_93694_());
        // Eventos sits 10 pixels from the right edge: its x plus its width of 100 equals the
        // screen width less 10.
        assertEquals(game.client.f_91080_.f_96543_ - 10, events.m_252754_() + events.m_5711_());
        assertEquals(8, events.m_252907_());

        Path png = dir.resolve("title.png");
        game.saveFrame(png);
        java.awt.image.BufferedImage frame = javax.imageio.ImageIO.read(png.toFile());
        // Sampled 3 pixels inside the button's corner.
        assertEquals(0xFF555555, frame.getRGB(events.m_252754_() + 3, events.m_252907_() + 3), "Eventos over the band");
        int x = ws.get(0).m_252754_() + 3;
        assertEquals(frame.getRGB(x, 126), frame.getRGB(x, 120), "Singleplayer (y 108-127) faded alike over and below the band (to 124)");

        // The create-world screen must still show the dirt background and the normal button
        // colour.
        game.click("Singleplayer");
        game.tick(1);
        assertInstanceOf(net.minecraft.client.gui.screens.worldselection.CreateWorldScreen.class, game.client.f_91080_);
        assertTrue(game.client.lastFrame.fills.contains(0xFF7A6347), "dirt behind the create-world screen");
        AbstractWidget cancel = widgets().get(0);
        assertEquals(0xFF555555, game.client.lastFrame.image().getRGB(cancel.m_252754_() + 3, cancel.m_252907_() + 3), "its Cancel button over the dirt");
        game.escape();
        game.click("Eventos");
        assertInstanceOf(NoMoonEventChanceScreen.class, game.client.f_91080_);
    }

    @Test
    @Order(2)
    void eventSettingsScreen() throws IOException {
        game.tick(1);
        assertTrue(strings().contains("25%"), strings().toString());
        assertTrue(strings().contains("Probabilidad de eventos"));
        // Four -10 clicks from 25 would go below 0, yet the value stops at 0.
        for (int i = 0; i < 4; i++) game.click("-10");
        game.tick(1);
        assertTrue(strings().contains("0%"));
        assertEquals(0, NoMoonSettings.getEventChancePercent());
        // Twelve +10 clicks from 0 would reach 120; the value stops at 100 and is saved at once.
        for (int i = 0; i < 12; i++) game.click("+10");
        game.tick(1);
        assertTrue(strings().contains("100%"));
        assertEquals("100", file().getProperty("eventChancePercent"));
        game.click("Reiniciar");
        game.tick(1);
        assertTrue(strings().contains("25%"));
        assertEquals(25, NoMoonSettings.getEventChancePercent());

        game.click("HARD MODE");
        assertTrue(widgets().stream().anyMatch(w -> w.m_6035_().getString().contains("HARD MODE: ON")));
        assertTrue(NoMoonSettings.isHardMode());
        // Hard mode on and 25 - 10 = 15 are written when Listo returns to the title screen.
        game.click("-10");
        game.click("Listo");
        assertInstanceOf(TitleScreen.class, game.client.f_91080_);
        assertEquals("15", file().getProperty("eventChancePercent"));
        assertEquals("true", file().getProperty("hardMode"));

        game.click("Eventos");
        game.tick(1);
        assertTrue(strings().contains("15%"));
        assertTrue(widgets().stream().anyMatch(w -> w.m_6035_().getString().contains("HARD MODE: ON")));
        game.click("HARD MODE");
        assertTrue(widgets().stream().anyMatch(w -> w.m_6035_().getString().contains("HARD MODE: OFF")));
        game.click("Reiniciar");
        // Escape also saves: after it, the reset 25 and hard mode off are on disk.
        game.escape();
        assertInstanceOf(TitleScreen.class, game.client.f_91080_);
        assertEquals("25", file().getProperty("eventChancePercent"));
        assertEquals("false", file().getProperty("hardMode"));
    }

    @Test
    @Order(3)
    void menuMusicTakesTurnsAndStopsInWorld() {
        game.tick(1);
        List<String> first = modSounds();
        // Exactly one of the two tracks plays, and five ticks later it is still the same one.
        assertEquals(1, first.size(), first.toString());
        game.tick(5);
        assertEquals(first, modSounds());
        for (SoundInstance s : game.client.m_91106_().playing()) {
            // Stopping the current track makes the next tick start the other one.
            if (s.m_7904_().toString().equals(first.get(0))) game.client.m_91106_().m_120399_(s);
        }
        game.tick(1);
        List<String> second = modSounds();
        assertEquals(1, second.size(), second.toString());
        assertNotEquals(first, second);

        overworld().m_8615_(1000);
        player = game.join("Steve");
        game.tick(1);
        // Neither track plays while in a world.
        assertEquals(List.of(), modSounds());
        game.client.leaveWorld();
        game.tick(1);
    }

    @Test
    @Order(4)
    void joiningShowsEpilepsyWarningAndWritesDesktopFiles() throws IOException {
        overworld().m_8615_(1000);
        game.client.joinWorld(player);
        game.tick(1);
        assertTrue(strings().containsAll(List.of("Aviso de epilepsia", "Este mod tiene luces y destellos.", "Juega con cuidado.")),
                strings().toString());
        // After 1 + 99 = 100 ticks the warning is still up; the 101st tick removes it.
        game.tick(99);
        assertTrue(strings().contains("Aviso de epilepsia"));
        game.tick(1);
        assertFalse(strings().contains("Aviso de epilepsia"));

        assertEquals("mine", Files.readString(desktop.resolve("README_NOMOON.txt")));
        // The new desktop file carries the expected text, and the player's own README is
        // untouched.
        assertTrue(Files.readString(desktop.resolve("DONT_READ.txt")).contains("48 65 20 69"));
    }

    /** Sets the game time to the start of the first slot (from 1) whose event is the one wanted. */
    static void slotWith(MoonMath.MoonEventType type) {
        // The game time is set 10 ticks into slot s; up to 999 slots are tried before the method
        // fails.
        for (long s = 1; s < 1000; s++) {
            overworld().setGameTime(s * MoonMath.EVENT_SLOT_TICKS + 10);
            if (MoonMath.eventFor(overworld()) == type) return;
        }
        throw new AssertionError("no slot with " + type);
    }

    @Test
    @Order(5)
    void renderDistanceFollowsEventsAndIsRestored() {
        var distance = game.client.f_91066_.m_231984_();
        // 16 is the player's choice, which the events must give back.
        distance.m_231514_(16);
        NoMoonSettings.setEventChancePercent(100);
        try {
            overworld().m_8615_(6000);
            slotWith(MoonMath.MoonEventType.LIFT);
            game.tick(1);
            // A LIFT slot by day drops the distance to 2.
            assertEquals(2, distance.m_231551_());

            overworld().m_8615_(6 * 24000L + 18000);
            slotWith(MoonMath.MoonEventType.REDUCE_RENDER_DISTANCE);
            game.tick(1);
            // At night on day 6, a REDUCE_RENDER_DISTANCE slot gives 12.
            assertEquals(12, distance.m_231551_());

            overworld().m_8615_(6 * 24000L + 6000);
            game.tick(1);
            assertEquals(MoonMath.MoonEventType.NONE, MoonMath.eventFor(overworld()));
            // A time with no event restores the chosen 16.
            assertEquals(16, distance.m_231551_());

            overworld().m_8615_(6000);
            slotWith(MoonMath.MoonEventType.LIFT);
            game.tick(1);
            assertEquals(2, distance.m_231551_());
            game.client.leaveWorld();
            game.tick(1);
            // Leaving the world during an event also restores 16.
            assertEquals(16, distance.m_231551_());
        } finally {
            NoMoonSettings.setEventChancePercent(0);
            overworld().m_8615_(1000);
            // The event chance and the time are put back, and the world is rejoined if the test
            // left it, so later tests start in a world.
            if (game.client.f_91073_ == null) game.client.joinWorld(player);
        }
    }

    @Test
    @Order(6)
    void moonEyeDrawsOneQuadAtNight() {
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        PoseStack pose = new PoseStack();
        // Day time 6000 draws nothing; 18000 on the same day adds one batch of 4 vertices drawn as
        // quads.
        overworld().m_8615_(2 * 24000L + 6000);
        int drawn = buf.drawn.size();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, 0F));
        assertEquals(drawn, buf.drawn.size());

        overworld().m_8615_(2 * 24000L + 18000);
        int batches = buf.batches();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, 0F));
        assertEquals(drawn + 4, buf.drawn.size());
        assertEquals(batches + 1, buf.batches());
        assertEquals(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, buf.mode());
        // The pose and the buffer must be left as they were after the draw.
        assertTrue(pose.m_85851_());
        assertFalse(buf.m_85732_());
        overworld().m_8615_(1000);
    }

    @Test
    @Order(7)
    void crashScreenBlinksIgnoresEscapeAndKicksToTitle() {
        assertTrue(game.client.f_91073_ != null);
        game.client.m_91152_(new FakeErrorScreen(true));
        game.tick(1);
        assertTrue(strings().contains("---- Minecraft Crash Report ----"), strings().toString());
        // Either of two headings may be drawn, so both are accepted.
        assertTrue(strings().contains("!! CRITICAL ERROR !!") || strings().contains("!! jajaja crash !!"));
        assertTrue(strings().stream().anyMatch(s -> s.startsWith("// ")));
        int shown = strings().size();
        game.tick(20);
        // After 20 ticks one string fewer is drawn, which shows the blink.
        assertEquals(shown - 1, strings().size());
        game.escape();
        // Escape leaves the crash screen up.
        assertInstanceOf(FakeErrorScreen.class, game.client.f_91080_);

        List<AbstractWidget> ws = widgets();
        assertEquals(1, ws.size());
        game.click(ws.get(0).m_6035_().getString());
        // The screen's only button leaves the world and opens the title screen.
        assertNull(game.client.f_91073_);
        assertInstanceOf(TitleScreen.class, game.client.f_91080_);
    }

    static List<RenderType> render(Entity e) {
        List<RenderType> types = new ArrayList<>();
        PoseStack pose = new PoseStack();
        // Each render type requested is recorded and given a new BufferBuilder; 0xF000F0 is the
        // light passed in.
        game.client.rendererFor(e).m_7392_(e, 0F, 0F, pose, (MultiBufferSource) t -> {
            types.add(t);
            return new BufferBuilder();
        }, 0xF000F0);
        // The renderer must leave the pose stack as it was given.
        assertTrue(pose.m_85851_());
        return types;
    }

    /** The vertices an entity's renderer gives, as x, y, z and overlay. */
    static List<double[]> vertices(Entity e) {
        BufferBuilder b = new BufferBuilder();
        // A single QUADS builder takes every vertex, so end can return them all at once.
        b.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85812_);
        game.client.rendererFor(e).m_7392_(e, 0F, 0F, new PoseStack(), t -> b, 0xF000F0);
        return b.end();
    }

    static String tex(Entity e) { return game.client.rendererFor(e).m_5478_(e).toString(); }

    @SuppressWarnings("unchecked")
    static <T> EntityDataAccessor<T> key(Class<?> c, String name) throws ReflectiveOperationException {
        var f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (EntityDataAccessor<T>) f.get(null);
    }

    @Test
    @Order(8)
    void renderersFollowEntityState() throws Exception {
        ServerLevel level = overworld();
        MimicEntity mimic = ModEntities.MIMIC.get().m_20615_(level);
        MimicRenderer mr = (MimicRenderer) (EntityRenderer<?>) game.client.rendererFor(mimic);
        PoseStack p = new PoseStack();
        mr.m_7546_(mimic, p, 0F);
        // m00 of the matrix after m_7546_ is the scale: 0.85 while disguised, 1 once revealed.
        assertEquals(0.85f, p.m_85850_().m_252922_().m00(), 1e-6);
        assertEquals("minecraft:textures/entity/villager/villager.png", tex(mimic));
        assertEquals("minecraft:textures/entity/villager/villager.png", render(mimic).get(0).texture().toString());
        mimic.setDisguise(1);
        // The disguise chooses by the parity of m_19879_: an even value shows steve and an odd one
        // alex.
        assertEquals(mimic.m_19879_() % 2 == 0 ? "nomoon:textures/entity/steve.png" : "nomoon:textures/entity/alex.png", tex(mimic));
        mimic.m_20088_().m_135381_(ClientTest.<Boolean>key(MimicEntity.class, "REVEALED"), true);
        assertEquals("nomoon:textures/entity/mimic.png", render(mimic).get(0).texture().toString());
        p = new PoseStack();
        mr.m_7546_(mimic, p, 0F);
        assertEquals(1f, p.m_85850_().m_252922_().m00(), 1e-6);

        SoulBossEntity boss = ModEntities.SOUL_BOSS.get().m_20615_(level);
        SoulBossRenderer br = (SoulBossRenderer) (EntityRenderer<?>) game.client.rendererFor(boss);
        p = new PoseStack();
        br.m_7546_(boss, p, 0F);
        // The boss is drawn at 1.8 and translucent. In phase 2 its skin type picks the Look or
        // Mimic texture, and skin type 2 draws at close to normal size.
        assertEquals(1.8f, p.m_85850_().m_252922_().m00(), 1e-6);
        assertEquals("entity_translucent[nomoon:textures/entity/soul.png]", render(boss).get(0).toString());
        boss.m_20088_().m_135381_(SoulBossEntity.PHASE2, true);
        boss.m_20088_().m_135381_(SoulBossEntity.SKIN_TYPE, 1);
        assertEquals("entity_cutout_no_cull[nomoon:textures/entity/look.png]", render(boss).get(0).toString());
        boss.m_20088_().m_135381_(SoulBossEntity.SKIN_TYPE, 2);
        assertEquals("nomoon:textures/entity/mimic.png", tex(boss));
        p = new PoseStack();
        br.m_7546_(boss, p, 0F);
        assertEquals(1f, p.m_85850_().m_252922_().m00(), 0.051);

        FaceEntity face = ModEntities.FACE.get().m_20615_(level);
        face.m_20088_().m_135381_(FaceEntity.USE_VAR, false);
        assertEquals("nomoon:textures/entity/face.png", render(face).get(0).texture().toString());
        face.m_20088_().m_135381_(FaceEntity.USE_VAR, true);
        assertEquals("nomoon:textures/entity/facevar.png", render(face).get(0).texture().toString());
        assertEquals("nomoon:textures/entity/facevar.png", tex(face));
        // Neither the face nor the cube may carry a hurt tint in the overlay column of any vertex.
        for (Entity e : List.of(face, ModEntities.BLACK_CUBE.get().m_20615_(level))) {
            for (double[] v : vertices(e)) assertEquals(OverlayTexture.f_118083_, (int) v[3], "no hurt tint on " + e);
        }

        List<String> souls = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            LostSoulEntity soul = ModEntities.LOST_SOUL.get().m_20615_(level);
            String t = render(soul).get(0).texture().toString();
            assertEquals(tex(soul), t);
            // The soul texture follows m_19879_: its absolute value % 4 picks soul, soul2, soul3
            // or soul4, so 6 gives soul3.
            assertEquals(Math.abs(soul.m_19879_()) % 4, List.of("soul", "soul2", "soul3", "soul4")
                    .indexOf(t.replace("nomoon:textures/entity/", "").replace(".png", "")));
            souls.add(t);
        }
        // Four new souls must between them use all four textures.
        assertEquals(4, souls.stream().distinct().count());
    }

    @Test
    @Order(9)
    void everyRendererTextureExists() throws IOException {
        // Matches literal nomoon texture paths, allowing spaces after the bracket and after the
        // comma.
        Pattern rl = Pattern.compile("new ResourceLocation\\(\\s*\"nomoon\",\\s*\"([^\"]+)\"\\)");
        int found = 0;
        try (var files = Files.list(Path.of("src/main/java/com/selnenix/nomoon"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.getFileName().toString().endsWith("Renderer.java")) continue;
                Matcher m = rl.matcher(Files.readString(f));
                while (m.find()) {
                    found++;
                    assertTrue(Files.exists(Path.of("src/main/resources/assets/nomoon", m.group(1))), f + ": " + m.group(1));
                }
            }
        }
        // Requiring at least 15 matches means a pattern that stops matching cannot pass with zero.
        assertTrue(found >= 15, "found " + found);
    }
}
