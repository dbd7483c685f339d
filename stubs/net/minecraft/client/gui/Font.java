// Stand-in for the host's Font: measures text with AWT (colour codes left out).
package net.minecraft.client.gui;

import java.awt.Canvas;
import java.awt.FontMetrics;

public class Font {
    public static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private static final FontMetrics METRICS = new Canvas().getFontMetrics(AWT);
    public final int f_92710_ = 9;

    public static String strip(String s) { return s.replaceAll("§.", ""); }

    public int m_92895_(String text) { return METRICS.stringWidth(strip(text)); }
}
