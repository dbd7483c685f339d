// Stand-in for the host's BossEvent: a boss bar's title, progress, colour and overlay.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component f_18840_;
    protected float f_146638_ = 1.0F;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;

    /**
     * The host's BossEvent constructor also takes a UUID id; this stub keeps none.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
    }
    public void m_6456_(Component name) { this.f_18840_ = name; }

    public float m_142717_() { return f_146638_; }

    public void m_142711_(float progress) { this.f_146638_ = progress; }

    public void m_6451_(BossBarColor color) { this.f_18842_ = color; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
