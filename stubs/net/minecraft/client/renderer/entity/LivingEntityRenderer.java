// Stand-in for the host's LivingEntityRenderer: scales, picks a render type, draws the model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadow) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadow;
    }
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}

    protected RenderType m_7225_(T entity, boolean visible, boolean translucent, boolean glowing) {
        return RenderType.m_110458_(m_5478_(entity));
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // The game's renderer also rotates and flips the model, animates it and draws its render
        // layers; here only scale and draw remain.
        pose.m_85836_();
        m_7546_(entity, pose, partialTick);
        RenderType type = m_7225_(entity, !entity.m_20145_(), entity.m_20145_(), false);
        if (type != null) f_115290_.m_7695_(pose, buffers.m_6299_(type), light, 0, 1F, 1F, 1F, 1F);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}
