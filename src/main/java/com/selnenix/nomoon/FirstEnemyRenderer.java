/*
 * Draws FirstEnemyEntity with the vanilla player model from ModelLayers.f_171162_ and a fixed
 * texture, with a 0.5 shadow radius; the false argument selects the non-slim arm model.
 */
package com.selnenix.nomoon;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class FirstEnemyRenderer extends MobRenderer<FirstEnemyEntity, PlayerModel<FirstEnemyEntity>> {
    /**
     * Every instance uses this single texture.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("nomoon", "textures/entity/first_enemy.png");

    public FirstEnemyRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(FirstEnemyEntity entity) {
        return TEXTURE;
    }
}
