/*
 * A full-screen imitation crash report that picks one of two fixed line sets at random per
 * instance. It redraws them with a blinking border, a blinking subtitle and per-line colours.
 * frameCount drives every animation, and the single button runs close. Both line arrays are
 * static, so their Time and system-property values are read once, when the class first loads, and
 * reused by every instance.
 */
package com.selnenix.nomoon;

import java.time.LocalDateTime;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public final class FakeErrorScreen extends Screen {

    /**
     * Lines are drawn in order and coloured by their prefix or pattern in m_88315_, so changing a
     * line's leading text changes its colour.
     */
    private static final String[] BINARY_LINES = {
        "---- Minecraft Crash Report ----",
        "// 01001110 01101111 00100000 01001101 01101111 01101111 01101110",
        "",
        "Time: " + LocalDateTime.now(),
        "Description: 01010101 01101110 01100101 01111000 01110000 01100101 01100011 01110100 01100101 01100100",
        "",
        "java.lang.NullPointerException: 01001000 01100101 00100000 01101001 01110011 00100000 01101000 01100101 01110010 01100101",
        "    at net.minecraft.world.entity.Entity.tick(Entity.java:???)",
        "    at com.selnenix.nomoon.ObserverEntity.tick(ObserverEntity.java:???)",
        "    at net.minecraft.server.level.ServerLevel.tickNonPassenger(???)",
        "    at java.lang.Thread.run(Thread.java:???)",
        "",
        "-- System Details --",
        "Minecraft Version: 1.20.1",
        "OS: " + System.getProperty("os.name"),
        "Memory: 0x0000_DEAD% free",
        "",
        "01001000 01100101 00100000 01101011 01101110 01101111 01110111 01110011",
        "01111001 01101111 01110101 00100000 01100001 01110010 01100101 00100000",
        "01110010 01100101 01100001 01100100 01101001 01101110 01100111 00100000",
        "01110100 01101000 01101001 01110011 00101110",
        "",
        "4E 6F 20 4D 6F 6F 6E 20 2D 20 45 52 52 4F 52 5F 43 4F 44 45 3A 20 30 78 44 45 41 44",
    };

    /**
     * Includes the local user.name property; it is only drawn on this screen.
     */
    private static final String[] MOCK_LINES = {
        "---- Minecraft Crash Report ----",
        "// jajaja te crashee",
        "",
        "Time: " + LocalDateTime.now(),
        "Description: El jugador es demasiado cobarde para continuar",
        "",
        "com.selnenix.nomoon.PlayerTooScaredError: huiste?",
        "    at nomoon.NoMoon.scare(NoMoon.java:666)",
        "    at nomoon.NoMoon.youCantEscape(NoMoon.java:404)",
        "    at nomoon.NoMoon.iSeeYou(NoMoon.java:???)",
        "    at java.lang.Thread.run(Thread.java:???)",
        "",
        "-- Detalles del Cobarde --",
        "Nombre: " + System.getProperty("user.name"),
        "Intentos de huida: muchos",
        "Exito al huir: 0",
        "Miedo detectado: SI",
        "",
        "// No puedes escapar.",
        "// Ya se donde estas.",
        "// Detras de ti.",
        "",
        "ERROR: Reality.exe ha dejado de funcionar",
        "SOLUCION: No hay solucion. El ya esta aqui.",
    };

    /**
     * Counts calls to m_88315_, so blink and glitch rates follow how often that method runs.
     */
    private int frameCount = 0;
    private final boolean kickToMenu;
    private final boolean mockMode;
    private final String[] lines;

    public FakeErrorScreen(boolean kickToMenu) {
        super(Component.m_237113_("Crash Report"));
        this.kickToMenu = kickToMenu;
        // A fresh Random gives each screen an even chance of either mode; button label, colours
        // and subtitle all follow this flag.
        this.mockMode = new Random().nextBoolean();
        this.lines = mockMode ? MOCK_LINES : BINARY_LINES;
    }

    @Override
    protected void m_7856_() {
        // Centred button: x is width/2 - 50 for a width of 100, placed 30 pixels above the bottom
        // edge and 20 tall.
        this.m_142416_(
            Button.m_253074_(Component.m_237113_(mockMode ? "Ok ok ya" : "Exit"), btn -> close())
                .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20)
                .m_253136_()
        );
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        frameCount++;

        // The opaque black fill comes first so everything after it draws on top.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        // frameCount is incremented before use, so frames 1-4 get the bright colour, 5-9 the dark
        // one, 10-14 bright again, and so on.
        int borderColor = mockMode
            ? ((frameCount / 5) % 2 == 0 ? 0xFFFF8800 : 0xFFAA5500)
            : ((frameCount / 5) % 2 == 0 ? 0xFFFF0000 : 0xFFAA0000);
        // Four 2-pixel strips: top, bottom, left and right edges.
        g.m_280509_(0, 0, this.f_96543_, 2, borderColor);
        g.m_280509_(0, this.f_96544_ - 2, this.f_96543_, this.f_96544_, borderColor);
        g.m_280509_(0, 0, 2, this.f_96544_, borderColor);
        g.m_280509_(this.f_96543_ - 2, 0, this.f_96543_, this.f_96544_, borderColor);

        String title = mockMode ? "§6§l§n!! jajaja crash !!" : "§c§l§n!! CRITICAL ERROR !!";
        g.m_280653_(this.f_96547_, Component.m_237113_(title),
                             this.f_96543_ / 2, 10, mockMode ? 0xFFFFAA00 : 0xFFFF3333);

        // The subtitle shows for frames 1-19, hides for 20-39, and repeats.
        if ((frameCount / 20) % 2 == 0) {
            String sub = mockMode
                ? "§7// el no para de reir"
                : "§8// 01001000 01100101 00100000 01101001 01110011 00100000 01101000 01100101 01110010 01100101";
            g.m_280653_(this.f_96547_, Component.m_237113_(sub),
                                 this.f_96543_ / 2, 22, 0xFF666666);
        }

        // Starts below the title at 10 and subtitle at 22, with 9 pixels per line. At height 240
        // the limit is 200, so y runs 34, 43, … 196 and 19 lines are drawn.
        int y = 34;
        for (String line : lines) {
            if (y > this.f_96544_ - 40) break;

            int color;
            // First match wins: a binary line that starts with "//" takes the comment colour, not
            // the binary one.
            if (line.startsWith("//")) {
                color = mockMode ? 0xFFFFAA00 : 0xFF555555;
            } else if (line.startsWith("java.") || line.startsWith("com.") || line.startsWith("    at")) {
                color = 0xFFFF5555;
            } else if (line.startsWith("----")) {
                color = 0xFFFFAA00;
            } else if (line.matches("[01 ]+") || line.matches("[0-9A-F ]+")) {
                color = 0xFF444488;
            } else if (line.startsWith("ERROR") || line.startsWith("SOLUCION")) {
                color = 0xFFFF3333;
            } else {
                color = 0xFFAAAAAA;
            }

            // Brief horizontal glitch on binary/hex lines
            int xOff = 0;
            // Triggers when frameCount % 40 is 0 or 1. Truncating a value in [-4, 4) gives offsets
            // from -3 to 3, with 0 twice as likely as the others.
            if (frameCount % 40 < 2 && (line.matches("[01 ]+") || line.matches("[0-9A-F ]+"))) {
                xOff = (int)(Math.random() * 8 - 4);
            }

            g.m_280056_(this.f_96547_, line, 8 + xOff, y, color, false);
            y += 9;
        }

        // Called after the custom drawing, so whatever the superclass draws is layered over the
        // fill and text.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override public boolean m_7043_() { return true; }
    @Override public boolean m_6913_() { return false; }

    private void close() {
        Minecraft mc = Minecraft.m_91087_();
        // With kickToMenu, m_7462_ is called on f_91073_ and the level cleared only when it is
        // non-null, and the title screen is opened either way.
        if (this.kickToMenu) {
            if (mc.f_91073_ != null) {
                mc.f_91073_.m_7462_();
                mc.m_91399_();
            }
            mc.m_91152_(new TitleScreen());
        } else {
            // Without kickToMenu the screen is simply replaced by null and the world is left
            // untouched.
            mc.m_91152_(null);
        }
    }
}
