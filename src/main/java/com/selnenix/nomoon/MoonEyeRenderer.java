/*
 * Draws a pulsing red, textured square in the sky after the sky stage of each client frame, turned
 * with the time of day the way the moon is. It returns early outside that stage, with no client
 * level, or when the value read into starBrightness is zero or less. The square is emitted as one
 * quad through the shared Tesselator, with blending on, depth writes off and culling off. Those
 * settings and the pose push are undone at the end so later rendering sees its usual state.
 */
package com.selnenix.nomoon;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "nomoon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MoonEyeRenderer {
    private static final ResourceLocation EYE_TEXTURE = new ResourceLocation(
            "nomoon", "textures/environment/moon_eye.png");

    private MoonEyeRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Each frame fires this event once per stage; without this check the square would be drawn
        // several times a frame at different points.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return;
        }

        float starBrightness = level.m_104811_(event.getPartialTick());
        // Zero or negative means nothing is drawn, so render state is left untouched on those
        // frames.
        if (starBrightness <= 0.0f) {
            return;
        }

        PoseStack pose = event.getPoseStack();
        // Paired with the pop at the end; both rotations below are applied only inside this push,
        // and an unmatched push would shift everything drawn afterwards.
        pose.m_85836_();

        // Rotate eye with the moon using the same pattern vanilla uses with celestial textures.
        float timeOfDay = level.m_46942_(event.getPartialTick());
        pose.m_252781_(Axis.f_252436_.m_252977_(-90.0f));
        pose.m_252781_(Axis.f_252529_.m_252977_(timeOfDay * 360.0f));

        int moonPhase = level.m_46941_();
        float moonX = (moonPhase % 4) / 4.0f;
        float moonY = (moonPhase / 4) / 2.0f;

        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, EYE_TEXTURE);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes are off so the translucent square does not hide what is drawn behind it
        // later; re-enabled below.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // Intense red pulse so the eye reads clearly on the moon body.
        long gameTime = level.m_46467_();
        // The sine swings between -1 and 1, so pulse runs from 0.70 to 1.00. For example, with sin
        // at 1 pulse is 1.00, and with sin at -1 it is 0.85 - 0.15 = 0.70.
        float pulse = 0.85f + 0.15f * (float) Math.sin(gameTime * 0.05);

        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        Matrix4f mat = pose.m_85850_().m_252922_();

        // Match vanilla moon quad placement.
        float size = 20.0f;
        float y = -100.0f;
        int r = 255;
        // Only green, blue and alpha scale with pulse; red stays 255. At pulse 1.00 the colour is
        // (255, 30, 10, 230), and at 0.70 it is (255, 21, 7, 161).
        int g = (int) (30.0f * pulse);
        int b = (int) (10.0f * pulse);
        int a = (int) (230.0f * pulse);

        // The four corners go round the square at height y, and each gets the matching texture
        // corner, so the whole texture is stretched over the 40 by 40 square.
        buf.m_252986_(mat, -size, y, -size).m_7421_(0.0f, 0.0f).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(mat, -size, y, size).m_7421_(0.0f, 1.0f).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(mat, size, y, size).m_7421_(1.0f, 1.0f).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(mat, size, y, -size).m_7421_(1.0f, 0.0f).m_6122_(r, g, b, a).m_5752_();

        // Draws the quad built above; the state changes that follow must come after this or they
        // would affect the draw.
        Tesselator.m_85913_().m_85914_();

        // Undoes the three changes made before drawing, in reverse order.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        pose.m_85849_();
    }
}
