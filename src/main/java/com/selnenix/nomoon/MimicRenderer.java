/*
 * Draws the mimic in one of two bodies. While it is unrevealed with disguise 0, the whole render
 * goes to a nested villager-model renderer; otherwise its own player model is used, with a skin
 * chosen by the reveal state and the parity of m_19879_.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class MimicRenderer extends MobRenderer<MimicEntity, PlayerModel<MimicEntity>> {

    private static final ResourceLocation TEX_MIMIC   = new ResourceLocation("nomoon",  "textures/entity/mimic.png");
    private static final ResourceLocation TEX_VILLAGER= new ResourceLocation("minecraft","textures/entity/villager/villager.png");
    private static final ResourceLocation TEX_STEVE   = new ResourceLocation("nomoon",  "textures/entity/steve.png");
    private static final ResourceLocation TEX_ALEX    = new ResourceLocation("nomoon",  "textures/entity/alex.png");

    // Secondary villager renderer for the disguise body
    private final VillagerSubRenderer villagerRenderer;

    public MimicRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        this.villagerRenderer = new VillagerSubRenderer(ctx);
    }

    @Override
    public void m_7392_(MimicEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buf, int light) {
        // REVEALED is tested first, so a revealed mimic always gets the player model whatever
        // DISGUISE holds.
        if (!entity.isRevealed() && entity.getDisguise() == 0) {
            // render as villager when disguised as villager
            villagerRenderer.m_7392_(entity, yaw, partialTick, pose, buf, light);
        } else {
            super.m_7392_(entity, yaw, partialTick, pose, buf, light);
        }
    }

    @Override
    public ResourceLocation m_5478_(MimicEntity entity) {
        if (entity.isRevealed())                    return TEX_MIMIC;
        if (entity.getDisguise() == 0)              return TEX_VILLAGER;
        // Any disguise other than 0 picks a skin by parity: 7 % 2 is 1, giving Alex, and 4 gives
        // Steve; a negative odd value such as -3 gives -1, which also means Alex.
        return (entity.m_19879_() % 2 == 0) ? TEX_STEVE : TEX_ALEX;
    }

    @Override
    protected void m_7546_(MimicEntity entity, PoseStack pose, float partialTick) {
        // narrower when disguised as a villager
        if (!entity.isRevealed() && entity.getDisguise() == 0) {
            pose.m_85841_(0.85f, 1.0f, 0.85f);
        }
    }

    /**
     * This second MobRenderer is built from the same context with a villager model, a fixed
     * villager texture and a 0.85 squeeze on x and z, so the disguise keeps villager proportions.
     */
    private static final class VillagerSubRenderer
            extends MobRenderer<MimicEntity, VillagerModel<MimicEntity>> {

        VillagerSubRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new VillagerModel<>(ctx.m_174023_(ModelLayers.f_171210_)), 0.5f);
        }

        @Override
        public ResourceLocation m_5478_(MimicEntity entity) { return TEX_VILLAGER; }

        @Override
        protected void m_7546_(MimicEntity entity, PoseStack pose, float partialTick) {
            pose.m_85841_(0.85f, 1.0f, 0.85f);
        }
    }
}
