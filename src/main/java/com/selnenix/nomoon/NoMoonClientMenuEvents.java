package com.selnenix.nomoon;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nomoon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class NoMoonClientMenuEvents {
    private NoMoonClientMenuEvents() {
    }

    private static MenuMusicInstance menuMusicInstance = null;
    private static ParanoiaInstance paranoiaInstance = null;
    private static int musicStartCount = 0;

    private static boolean isMenuScreen(Screen screen) {
        return screen != null && !(screen instanceof InventoryScreen);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean inGame = mc.f_91073_ != null;
        // Menu music plays only while a screen is open and no level is loaded, so screens opened
        // in-game stop it instead.
        boolean hasMenuScreen = mc.f_91080_ != null && !inGame;
        if (!hasMenuScreen) {
            stopMenuMusic(mc);
            return;
        }

        // Silence all music channels before playing our menu track
        mc.m_91397_().m_120186_();
        mc.m_91106_().m_120386_(null, SoundSource.MUSIC);

        // Alternate between menu_music and paranoia
        boolean menuActive = menuMusicInstance != null && mc.m_91106_().m_120403_(menuMusicInstance);
        boolean paranoiaActive = paranoiaInstance != null && mc.m_91106_().m_120403_(paranoiaInstance);
        // A new track starts only when neither instance is still playing. The count goes up on
        // each start: odd counts play paranoia, even counts play the menu track, so the first pick
        // is paranoia. The count is not reset between menu visits.
        if (!menuActive && !paranoiaActive) {
            musicStartCount++;
            if (musicStartCount % 2 == 0) {
                menuMusicInstance = new MenuMusicInstance();
                mc.m_91106_().m_120367_(menuMusicInstance);
            } else {
                paranoiaInstance = new ParanoiaInstance(true);
                mc.m_91106_().m_120367_(paranoiaInstance);
            }
        }
    }

    /**
     * References are cleared so the next menu visit starts new instances instead of checking
     * finished ones.
     */
    private static void stopMenuMusic(Minecraft mc) {
        if (menuMusicInstance != null) {
            mc.m_91106_().m_120399_(menuMusicInstance);
            menuMusicInstance = null;
        }
        if (paranoiaInstance != null) {
            mc.m_91106_().m_120399_(paranoiaInstance);
            paranoiaInstance = null;
        }
    }

    @SubscribeEvent
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        // Paints the background before the title or create-world screen draws, so its widgets
        // appear on top.
        if (!(event.getScreen() instanceof TitleScreen || event.getScreen() instanceof CreateWorldScreen)) return;
        renderDirtFull(event.getGuiGraphics(), event.getScreen().f_96543_, event.getScreen().f_96544_);
    }

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = event.getGuiGraphics();
        if (screen instanceof TitleScreen) {
            int w = screen.f_96543_;
            int h = screen.f_96544_;

            // Covers the top band of height h/4 + 64, then centres the text inside it. With h =
            // 240 the band is 124 tall, the text sits at y 58 and the dark backing runs from 52 to
            // 72, 260 wide.
            renderDirtRegion(g, 0, 0, w, h / 4 + 64);

            // Colour flips every 350 ms of wall-clock time, independent of game ticks.
            int pulseColor = (System.currentTimeMillis() / 350L & 1L) == 0L ? 0xFFFF6666 : 0xAAFF3333;
            int textY = (h / 4 + 64) / 2 - 4;
            g.m_280509_(w / 2 - 130, textY - 6, w / 2 + 130, textY + 14, 0x66000000);
            g.m_280653_(mc.f_91062_, Component.m_237113_("You no Are Welcome"), w / 2, textY, pulseColor);

            // The screen's widgets were drawn before the band: those under it are drawn again on
            // top, clipped to the band so that none is drawn twice.
            g.m_280588_(0, 0, w, h / 4 + 64);
            for (GuiEventListener listener : screen.m_6702_()) {
                if (listener instanceof Renderable r) r.m_88315_(g, event.getMouseX(), event.getMouseY(), event.getPartialTick());
            }
            g.m_280618_();
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof TitleScreen screen)) return;
        for (GuiEventListener listener : event.getListenersList()) {
            if (!(listener instanceof Button button)) continue;
            // Locale.ROOT keeps the lowercase match independent of the user's locale. Any button
            // whose label contains "mult" is relabelled.
            String label = button.m_6035_().getString().toLowerCase(Locale.ROOT);
            if (label.contains("mult")) {
                button.m_93666_(Component.m_237113_("Cobarde"));
            }
            // Applied only to buttons present at init, so the settings button added below keeps
            // its normal look.
            makeTransparent(button);
        }
        // Add event chance settings button
        Minecraft mc = Minecraft.m_91087_();
        // Placed 10 px from the right edge and 8 px from the top, 100x20 in size.
        event.addListener(Button.m_253074_(
                Component.m_237115_("nomoon.screen.events"),
                btn -> mc.m_91152_(new NoMoonEventChanceScreen(screen))
        ).m_252987_(screen.f_96543_ - 110, 8, 100, 20).m_253136_());
    }

    private static void makeTransparent(Button button) {
        button.m_93650_(0.15f);
    }

    // Fills the area with a two-tone checkerboard approximating the dirt background
    private static void renderDirtFull(GuiGraphics g, int w, int h) {
        renderDirtRegion(g, 0, 0, w, h);
    }

    private static void renderDirtRegion(GuiGraphics g, int x1, int y1, int x2, int y2) {
        // 16x16 tiles alternating between two dirt tones
        int tile = 16;
        int c1 = 0xFF8B7355; // base dirt
        int c2 = 0xFF7A6347; // darker patch
        // Starting from the tile-aligned coordinate keeps the checkerboard on a fixed screen grid
        // whatever the region. Edge tiles are clipped by the max/min calls: for x from 0 to 100,
        // the last tile is drawn from 96 to 100.
        for (int x = x1 / tile * tile; x < x2; x += tile) {
            for (int y = y1 / tile * tile; y < y2; y += tile) {
                int color = ((x / tile + y / tile) % 2 == 0) ? c2 : c1;
                g.m_280509_(Math.max(x, x1), Math.max(y, y1), Math.min(x + tile, x2), Math.min(y + tile, y2), color);
            }
        }
    }
}
