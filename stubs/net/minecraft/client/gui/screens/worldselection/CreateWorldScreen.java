// Stand-in for the host's CreateWorldScreen: a Cancel button that goes back; no world is made.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final Screen parent;

    public CreateWorldScreen(Screen parent) {
        super(Component.m_237113_("Create New World"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 5, f_96544_ - 28, 150, 20).m_253136_());
    }

    @Override public void m_7379_() { f_96541_.m_91152_(parent); }
}
