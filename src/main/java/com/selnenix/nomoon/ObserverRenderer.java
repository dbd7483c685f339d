package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the {@link ObserverEntity} with the vanilla {@link PlayerModel}
 * ({@code slim=false}) and the observer texture from the NoMoon namespace.
 */
public final class ObserverRenderer extends MobRenderer<ObserverEntity, PlayerModel<ObserverEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("nomoon", "textures/entity/observer.png");

    public ObserverRenderer(EntityRendererProvider.Context ctx) {
        // The third argument is the shadow radius, in blocks.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(ObserverEntity entity) {
        // Every observer shares this texture, whatever its state.
        return TEXTURE;
    }

    /**
     * Only height is stretched, by 5 %; width and depth keep their size.
     */
    @Override
    protected void m_7546_(ObserverEntity entity, PoseStack pose, float partialTick) {
        // Slightly taller than a real player
        pose.m_85841_(1.0F, 1.05F, 1.0F);
    }
}
