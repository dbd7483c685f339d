/*
 * Base renderer for the cube entities. A subclass passes its texture to the constructor and
 * m_5478_ returns it. m_7392_ builds a render type from that texture, writes the six faces as
 * quads of four corners each, and then calls the superclass renderer. The face, normal and uv
 * tables are rebuilt on every call and read in step by index.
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
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

/**
 * Draws a 1x1x1 cube, one quad per face, with the texture its subclass names. Shared by the black
 * and blue cubes so the cube is written once.
 */
public abstract class CubeRenderer<T extends Entity> extends EntityRenderer<T> {
    private final ResourceLocation texture;

    protected CubeRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        super(ctx);
        this.texture = texture;
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buf, int light) {
        // This call is paired with the m_85849_ call at the end, so the pose leaves this method as
        // it came in; ClientTest checks this with m_85851_ after every render.
        pose.m_85836_();
        // The texture is read through m_5478_ rather than the field, so a subclass that overrides
        // m_5478_ changes the drawn texture as well.
        VertexConsumer vc = buf.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        Matrix4f mat = pose.m_85850_().m_252922_();
        // Corners of the cube from its base centre: x and z in -0.5..0.5, y in 0..1.
        float[][][] faces = {
            {{-.5f, 0, -.5f}, {.5f, 0, -.5f}, {.5f, 0, .5f}, {-.5f, 0, .5f}},
            {{-.5f, 1, .5f}, {.5f, 1, .5f}, {.5f, 1, -.5f}, {-.5f, 1, -.5f}},
            {{-.5f, 0, -.5f}, {-.5f, 1, -.5f}, {.5f, 1, -.5f}, {.5f, 0, -.5f}},
            {{.5f, 0, .5f}, {.5f, 1, .5f}, {-.5f, 1, .5f}, {-.5f, 0, .5f}},
            {{-.5f, 0, .5f}, {-.5f, 1, .5f}, {-.5f, 1, -.5f}, {-.5f, 0, -.5f}},
            {{.5f, 0, -.5f}, {.5f, 1, -.5f}, {.5f, 1, .5f}, {.5f, 0, .5f}}
        };
        // Row f is the normal of faces[f], so both tables must keep the same order: bottom, top,
        // -z, +z, -x, +x.
        float[][] normals = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
        // This table is indexed by corner, not by face, so every face maps the whole texture once:
        // corner 0 gets u 0, v 1 and corner 2 gets u 1, v 0.
        float[][] uvs = {{0, 1}, {0, 0}, {1, 0}, {1, 1}};
        for (int f = 0; f < faces.length; f++) {
            for (int v = 0; v < 4; v++) {
                // Six faces of four corners give 24 vertices. The overlay is fixed at
                // OverlayTexture.f_118083_, which ClientTest checks on the black cube.
                vc.m_252986_(mat, faces[f][v][0], faces[f][v][1], faces[f][v][2]).m_6122_(255, 255, 255, 255)
                  .m_7421_(uvs[v][0], uvs[v][1]).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                  .m_5601_(normals[f][0], normals[f][1], normals[f][2]).m_5752_();
            }
        }
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buf, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }
}
