// Stand-in for the host's TitleScreen: Singleplayer, Multiplayer, Options and Quit Game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237113_("Title Screen")); }

    @Override
    protected void m_7856_() {
        int y = f_96544_ / 4 + 48;
        int x = f_96543_ / 2 - 100;
        m_142416_(Button.m_253074_(Component.m_237113_("Singleplayer"),
                b -> f_96541_.m_91152_(new net.minecraft.client.gui.screens.worldselection.CreateWorldScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        // Multiplayer and Options do nothing here, and no Realms button sits at y + 48, unlike the
        // host's title screen.
        m_142416_(Button.m_253074_(Component.m_237113_("Multiplayer"), b -> {}).m_252987_(x, y + 24, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Options..."), b -> {}).m_252987_(x, y + 72 + 12, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Quit Game"), b -> f_96541_.m_91395_()).m_252987_(x + 102, y + 72 + 12, 98, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The title is plain text here, not the host's logo image.
        g.m_280653_(f_96547_, Component.m_237113_("MINECRAFT"), f_96543_ / 2, 30, 0xFFFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override public boolean m_6913_() { return false; }
}
