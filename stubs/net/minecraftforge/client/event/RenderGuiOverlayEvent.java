// Stand-in for Forge's RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, it holds no window or named overlay.
 */
public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;
    private final float partialTick;

    protected RenderGuiOverlayEvent(GuiGraphics graphics, float partialTick) {
        this.graphics = graphics;
        this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() { return graphics; }

    public float getPartialTick() { return partialTick; }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics graphics, float partialTick) { super(graphics, partialTick); }
    }
}
