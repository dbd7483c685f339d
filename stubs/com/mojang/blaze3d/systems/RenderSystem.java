// Stand-in for the host's RenderSystem: keeps the render state it is given; draws nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public final class RenderSystem {
    public static boolean blend;
    public static boolean depthMask = true;
    public static boolean cull = true;
    public static ShaderInstance shader;
    public static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Does nothing in this stub, while the real RenderSystem sets the standard alpha blend
     * function.
     */
    public static void defaultBlendFunc() {}

    public static void depthMask(boolean v) { depthMask = v; }

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }
}
