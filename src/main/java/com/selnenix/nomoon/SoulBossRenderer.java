/*
 * Draws the boss with the player model, choosing texture, scale and render type from the entity's
 * synced phase flag and skin number. In phase 1 it uses the soul texture at 1.8 times size. In
 * phase 2 skin 1 gets the look texture and every other value the mimic texture, drawn at normal
 * size with a slight pulse.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

// ============================================================
// RENDERER
// Fase 1: alma gigante (usa PlayerModel con textura soul + scale 1.8)
// Fase 2 Look: mismo modelo con textura look
// Fase 2 Mimic: mismo modelo con textura mimic
// ============================================================

public final class SoulBossRenderer extends MobRenderer<SoulBossEntity, PlayerModel<SoulBossEntity>> {

    private static final ResourceLocation TEX_SOUL  = new ResourceLocation("nomoon", "textures/entity/soul.png");
    private static final ResourceLocation TEX_LOOK  = new ResourceLocation("nomoon", "textures/entity/look.png");
    private static final ResourceLocation TEX_MIMIC = new ResourceLocation("nomoon", "textures/entity/mimic.png");

    public SoulBossRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 1f);
    }

    @Override
    public ResourceLocation m_5478_(SoulBossEntity entity) {
        if (!entity.isPhase2()) return TEX_SOUL;
        return switch (entity.getSkinType()) {
            case 1 -> TEX_LOOK;
            default -> TEX_MIMIC;
        };
    }

    @Override
    protected void m_7546_(SoulBossEntity entity, PoseStack pose, float partialTick) {
        if (!entity.isPhase2()) {
            pose.m_85841_(1.8f, 1.8f, 1.8f);
        } else {
            // Scale follows a sine of the entity's tick count, staying between 0.95 and 1.05 and
            // repeating about every 42 ticks (2π / 0.15).
            float pulse = 1.0f + (float)(Math.sin(entity.f_19797_ * 0.15) * 0.05);
            pose.m_85841_(pulse, pulse, pulse);
        }
    }

    @Override
    protected RenderType m_7225_(SoulBossEntity entity, boolean visible, boolean translucent, boolean glowing) {
        if (!entity.isPhase2()) {
            // Both phases use the texture chosen above; only the render type factory differs
            // between them.
            return RenderType.m_110473_(m_5478_(entity));
        } else {
            return RenderType.m_110452_(m_5478_(entity));
        }
    }
}
