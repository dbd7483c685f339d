/*
 * Draws LookEntity with the vanilla player model and a fixed texture, stretched 10 percent taller
 * in m_7546_ before the model is drawn.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class LookRenderer extends MobRenderer<LookEntity, PlayerModel<LookEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("nomoon", "textures/entity/look.png");

    public LookRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(LookEntity entity) { return TEXTURE; }

    /**
     * Scaling the pose stack affects the whole model; the width and depth stay at 1.
     */
    @Override
    protected void m_7546_(LookEntity entity, PoseStack pose, float partialTick) {
        // Slightly taller than a player
        pose.m_85841_(1.0F, 1.1F, 1.0F);
    }
}
