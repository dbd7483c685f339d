/*
 * Draws BrokenEntity with the player model and one fixed texture, stretched taller and narrower.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class BrokenRenderer extends MobRenderer<BrokenEntity, PlayerModel<BrokenEntity>> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("nomoon", "textures/entity/broken.png");

    public BrokenRenderer(EntityRendererProvider.Context ctx) {
        // Uses the standard player model layer, not the slim variant, with a shadow radius of 0.5.
        super(ctx, new PlayerModel<BrokenEntity>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(BrokenEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(BrokenEntity entity, PoseStack pose, float partialTick) {
        // Más alto y más delgado que un jugador normal
        pose.m_85841_(0.85f, 1.8f, 0.85f);
    }
}
