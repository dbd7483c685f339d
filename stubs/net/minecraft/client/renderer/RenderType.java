// Stand-in for the host's RenderType: a named way of drawing a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /**
     * Each call makes a new instance, while the host's factories return one cached per texture.
     */
    public static RenderType m_110458_(ResourceLocation tex) { return new RenderType("entity_cutout", tex); }

    public static RenderType m_110452_(ResourceLocation tex) { return new RenderType("entity_cutout_no_cull", tex); }

    public static RenderType m_110473_(ResourceLocation tex) { return new RenderType("entity_translucent", tex); }

    public String name() { return name; }

    public ResourceLocation texture() { return texture; }

    @Override public String toString() { return name + "[" + texture + "]"; }
}
