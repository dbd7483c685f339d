/*
 * Draws the lost soul with a player-shaped model, picking one of four skins per entity from
 * m_19879_ and bobbing the model a little each frame; m_7225_ builds its render type from that
 * same texture method, so the model and render type use the same skin.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class LostSoulRenderer extends MobRenderer<LostSoulEntity, PlayerModel<LostSoulEntity>> {

    private static final ResourceLocation[] TEXTURES = {
        new ResourceLocation("nomoon", "textures/entity/soul.png"),
        new ResourceLocation("nomoon", "textures/entity/soul2.png"),
        new ResourceLocation("nomoon", "textures/entity/soul3.png"),
        new ResourceLocation("nomoon", "textures/entity/soul4.png")
    };

    public LostSoulRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.3f);
    }

    @Override
    public ResourceLocation m_5478_(LostSoulEntity entity) {
        // Math.abs keeps the index non-negative, because Java's % keeps the dividend's sign: -5 %
        // 4 is -1, but abs(-5) % 4 is 1, which selects soul2.
        int idx = Math.abs(entity.m_19879_()) % TEXTURES.length;
        return TEXTURES[idx];
    }

    @Override
    protected void m_7546_(LostSoulEntity entity, PoseStack pose, float partialTick) {
        // The sine of the f_19797_ counter times 0.1 repeats about every 63 counts and moves the
        // model up to 0.05 up or down.
        float bob = (float) (Math.sin(entity.f_19797_ * 0.1) * 0.05);
        pose.m_252880_(0.0f, bob, 0.0f);
        pose.m_85841_(0.9f, 0.9f, 0.9f);
    }

    @Override
    protected RenderType m_7225_(LostSoulEntity entity, boolean visible, boolean translucent, boolean glowing) {
        return RenderType.m_110473_(m_5478_(entity));
    }
}
