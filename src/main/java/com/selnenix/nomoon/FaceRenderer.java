/*
 * Draws FaceEntity as one textured square, 1.6 units wide, raised about one unit and jittered by
 * sine and cosine of f_19797_. The square is rotated by a value taken from f_114476_. The face.png
 * or facevar.png texture is chosen from the entity's synced flag, and m_5478_ makes the same
 * choice. f_114477_ is zeroed in the constructor.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class FaceRenderer extends EntityRenderer<FaceEntity> {

    /**
     * Both textures live in the "nomoon" namespace; m_7392_ and m_5478_ must stay in agreement on
     * which flag value maps to which.
     */
    private static final ResourceLocation TEX_FACE =
            new ResourceLocation("nomoon", "textures/entity/face.png");
    private static final ResourceLocation TEX_FACEVAR =
            new ResourceLocation("nomoon", "textures/entity/facevar.png");

    public FaceRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(FaceEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buf, int light) {
        // Paired with the pop before the super call, so the offset and rotation apply only to the
        // quad.
        pose.m_85836_();

        // Example: at f_19797_ 0 shake is 0 and shakeY is 0.06, giving a translation of (0, 1.06,
        // 0). partialTick is unused, so the jitter moves in whole-count steps.
        float shake = (float)(Math.sin(entity.f_19797_ * 0.8) * 0.08);
        float shakeY = (float)(Math.cos(entity.f_19797_ * 1.1) * 0.06);
        pose.m_85837_(shake, shakeY + 1.0, 0.0);

        // Billboard: always face the camera
        pose.m_252781_(this.f_114476_.m_253208_());

        ResourceLocation tex = entity.isUsingVar() ? TEX_FACEVAR : TEX_FACE;
        VertexConsumer vc = buf.m_6299_(RenderType.m_110458_(tex));

        Matrix4f mat = pose.m_85850_().m_252922_();
        // Half-size s puts the corners at ±0.8 around the translated origin.
        float s = 0.8f;
        int r = 255, g = 255, b = 255, a = 255;

        // Corners go (-s,-s), (s,-s), (s,s), (-s,s). The lower edge gets v=1 and the upper edge
        // v=0, so the image's top row lands on top. Each vertex is opaque white with normal
        // (0,0,1) and the incoming light.
        vc.m_252986_(mat, -s, -s, 0f).m_6122_(r,g,b,a).m_7421_(0f,1f)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
          .m_5601_(0f, 0f, 1f).m_5752_();
        vc.m_252986_(mat,  s, -s, 0f).m_6122_(r,g,b,a).m_7421_(1f,1f)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
          .m_5601_(0f, 0f, 1f).m_5752_();
        vc.m_252986_(mat,  s,  s, 0f).m_6122_(r,g,b,a).m_7421_(1f,0f)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
          .m_5601_(0f, 0f, 1f).m_5752_();
        vc.m_252986_(mat, -s,  s, 0f).m_6122_(r,g,b,a).m_7421_(0f,0f)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
          .m_5601_(0f, 0f, 1f).m_5752_();

        pose.m_85849_();
        // Called after the pop, so the superclass sees the untransformed pose.
        super.m_7392_(entity, yaw, partialTick, pose, buf, light);
    }

    @Override
    public ResourceLocation m_5478_(FaceEntity entity) {
        return entity.isUsingVar() ? TEX_FACEVAR : TEX_FACE;
    }
}
