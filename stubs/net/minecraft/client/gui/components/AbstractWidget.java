// Stand-in for the host's AbstractWidget: a box with a label and an alpha.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private int x;
    private int y;
    protected int f_93618_;
    protected int f_93619_;
    private Component message;
    protected float f_93625_ = 1.0F;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;

    protected AbstractWidget(int x, int y, int w, int h, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = w;
        this.f_93619_ = h;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public int m_5711_() { return f_93618_; }

    public int m_93694_() { return f_93619_; }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public void m_93650_(float alpha) { this.f_93625_ = alpha; }

    public float alpha() { return f_93625_; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        int a = Math.round(f_93625_ * 255) << 24;
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, a | 0x555555);
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + f_93618_ / 2, y + (f_93619_ - 8) / 2, a | 0xFFFFFF);
    }

    public abstract void m_5691_();

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Any mouse button presses the widget here, and no click sound plays; the host's widget
        // takes only the left button.
        if (!f_93623_ || !f_93624_ || mx < x || my < y || mx >= x + f_93618_ || my >= y + f_93619_) return false;
        m_5691_();
        return true;
    }
}
