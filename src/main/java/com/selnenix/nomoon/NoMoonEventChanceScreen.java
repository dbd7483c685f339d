/*
 * Edits two values held by NoMoonSettings, an event chance from 0 to 100 percent and a hard-mode
 * flag, starting from copies taken in the constructor. The -10/+10, reset and hard-mode buttons
 * write to NoMoonSettings as soon as they are pressed. The done button and m_7379_ write both
 * fields once more, then switch the client back to parent. m_88315_ redraws the title, the
 * percentage and a hint that depends on hardMode from the fields each frame, so a button must
 * update its field for the display to follow.
 */
package com.selnenix.nomoon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class NoMoonEventChanceScreen extends Screen {
    private final Screen parent;
    /**
     * Kept in 0..100 by adjustChance and by the reset path; m_88315_ prints it every frame.
     */
    private int eventChancePercent;
    private boolean hardMode;

    public NoMoonEventChanceScreen(Screen parent) {
        super(Component.m_237113_("Eventos"));
        this.parent = parent;
        this.eventChancePercent = NoMoonSettings.getEventChancePercent();
        this.hardMode = NoMoonSettings.isHardMode();
    }

    @Override
    protected void m_7856_() {
        // Layout for a 320x240 window: centerX is 160 and centerY is 102. The three-button row
        // sits at y 132, with -10 at x 56, reset at x 130 and +10 at x 204. Each is 60 wide,
        // leaving 14 pixels between them; the hard-mode button follows at y 160 and done at y 188.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 4 + 42;

        this.m_142416_(Button.m_253074_(Component.m_237113_("-10"), button -> this.adjustChance(-10))
                .m_252987_(centerX - 104, centerY + 30, 60, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("+10"), button -> this.adjustChance(10))
                .m_252987_(centerX + 44, centerY + 30, 60, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("nomoon.screen.events.reset"), button -> {
                    // The stored value and the field are both set so the display and the file
                    // agree.
                    NoMoonSettings.resetEventChancePercent();
                    this.eventChancePercent = NoMoonSettings.getEventChancePercent();
                })
                .m_252987_(centerX - 30, centerY + 30, 60, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(this.hardModeLabel(), button -> {
                    this.hardMode = !this.hardMode;
                    NoMoonSettings.setHardMode(this.hardMode);
                    // The label is rebuilt after hardMode flips, because the button was created
                    // with the text computed when m_7856_ ran.
                    button.m_93666_(this.hardModeLabel());
                })
                .m_252987_(centerX - 60, centerY + 58, 120, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("nomoon.screen.events.done"), button -> {
                    NoMoonSettings.setEventChancePercent(this.eventChancePercent);
                    NoMoonSettings.setHardMode(this.hardMode);
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(this.parent);
                    }
                })
                .m_252987_(centerX - 50, centerY + 86, 100, 20)
                .m_253136_());
    }

    private Component hardModeLabel() {
        return this.hardMode
                ? Component.m_237113_("§4§l★ HARD MODE: ON ★")
                : Component.m_237113_("§7HARD MODE: OFF");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(
                this.f_96547_,
                Component.m_237115_("nomoon.screen.events.title"),
                this.f_96543_ / 2,
                this.f_96544_ / 4 + 12,
                0xFFFFFFFF);

        graphics.m_280653_(
                this.f_96547_,
                Component.m_237113_(this.eventChancePercent + "%"),
                this.f_96543_ / 2,
                this.f_96544_ / 4 + 28,
                0xFFFF6666);

        int infoY = this.f_96544_ / 4 + 42 + 44;
        if (this.hardMode) {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237113_("§4Entidades x2, mas veloces, mas daño"),
                    this.f_96543_ / 2, infoY + 4, 0xFFFF4444);
            graphics.m_280653_(this.f_96547_,
                    Component.m_237113_("§4Observador y Look modificados"),
                    this.f_96543_ / 2, infoY + 14, 0xFFFF4444);
        } else {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237113_("§7Activa para dificultad maxima"),
                    this.f_96543_ / 2, infoY + 4, 0xFF888888);
        }
        // The super call comes after the custom text, so anything it draws is layered over that
        // text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Writes both fields even though the buttons may have saved them already, so leaving this
        // way matches the done button.
        NoMoonSettings.setEventChancePercent(this.eventChancePercent);
        NoMoonSettings.setHardMode(this.hardMode);
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void adjustChance(int delta) {
        // Clamped to 0..100 before saving: 95 + 10 = 105 becomes 100, and 5 - 10 = -5 becomes 0.
        this.eventChancePercent = Math.max(0, Math.min(100, this.eventChancePercent + delta));
        NoMoonSettings.setEventChancePercent(this.eventChancePercent);
    }
}
