// Stand-in for the host's OverlayTexture: the packed overlay coordinate that tints nothing.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** u 0 (no white flash) in the low half, v 10 (not hurt, so no red tint) in the high half. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
