/*
 * Draws nothing for FogEntity: the render method is empty and the shadow radius is zero, and the
 * texture method returns a fixed location that is never used for drawing.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class FogRenderer extends EntityRenderer<FogEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/block/air.png");

    public FogRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // A zero shadow radius means no ground shadow gives the invisible mob away.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(FogEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buf, int light) {
        // Invisible — nothing is drawn
    }

    @Override
    public ResourceLocation m_5478_(FogEntity entity) {
        return TEXTURE;
    }
}
