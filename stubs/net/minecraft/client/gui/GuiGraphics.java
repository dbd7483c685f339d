// Stand-in for the host's GuiGraphics: paints into a BufferedImage with java.awt, so a frame can be
// saved and looked at. The pose's translate and scale apply to what is painted.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import org.joml.Vector3f;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    /** Stand-in: every string drawn in this frame (colour codes left out), so a test can read it. */
    public final List<String> strings = new ArrayList<>();
    /** Stand-in: every fill's colour, in order. */
    public final List<Integer> fills = new ArrayList<>();
    private Rectangle scissor;

    public GuiGraphics(BufferedImage image) { this.image = image; }

    public BufferedImage image() { return image; }

    public PoseStack m_280168_() { return pose; }

    private int[] map(float x, float y) {
        Vector3f v = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return new int[] {Math.round(v.x), Math.round(v.y)};
    }

    private Graphics2D g(int argb) {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(new Color(argb, true));
        g.setFont(Font.AWT);
        if (scissor != null) g.setClip(scissor);
        return g;
    }

    /** Only what falls inside the box is painted, until the scissor is disabled. */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1); }

    public void m_280618_() { scissor = null; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        fills.add(argb);
        int[] a = map(Math.min(x1, x2), Math.min(y1, y2));
        int[] b = map(Math.max(x1, x2), Math.max(y1, y2));
        Graphics2D g = g(argb);
        g.fillRect(a[0], a[1], b[0] - a[0], b[1] - a[1]);
        g.dispose();
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        String plain = Font.strip(text);
        strings.add(plain);
        int[] p = map(x, y);
        Graphics2D g = g((argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb);
        float scale = (float) pose.m_85850_().m_252922_().m00();
        g.scale(scale, scale);
        g.drawString(plain, p[0] / scale, (p[1] + 7 * scale) / scale);
        g.dispose();
        return x + font.m_92895_(plain);
    }
    public void m_280137_(Font font, String text, int x, int y, int argb) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, argb, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int argb) { m_280137_(font, text.getString(), x, y, argb); }
}
