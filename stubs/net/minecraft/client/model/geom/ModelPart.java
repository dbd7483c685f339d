// Stand-in for the host's ModelPart: a baked layer; the stand-in draws it as one box of 24 vertices.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    public ModelPart(ModelLayerLocation layer) {}

    public void m_104301_(PoseStack pose, VertexConsumer vc, int light, int overlay) {
        for (int i = 0; i < 24; i++) {
            vc.m_252986_(pose.m_85850_().m_252922_(), (i & 1) - 0.5F, (i >> 1 & 1) * 2F, (i >> 2 & 1) - 0.5F)
                    .m_6122_(255, 255, 255, 255).m_7421_(0F, 0F).m_86008_(overlay).m_85969_(light).m_5601_(0F, 1F, 0F).m_5752_();
        }
    }
}
