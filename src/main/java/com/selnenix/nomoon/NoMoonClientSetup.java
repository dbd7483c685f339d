/*
 * Maps each of the mod's entity types to the renderer the client uses for it, during client setup.
 * All mappings are queued through enqueueWork and run together. Every entity type listed here gets
 * a renderer class named after it, except the sword projectile.
 */
package com.selnenix.nomoon;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "nomoon", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NoMoonClientSetup {
    private NoMoonClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to run on the main thread after the parallel setup stage,
        // rather than on the thread that delivered this event.
        event.enqueueWork(() -> {
            EntityRenderers.m_174036_(ModEntities.FIRST_ENEMY.get(), FirstEnemyRenderer::new);
            EntityRenderers.m_174036_(ModEntities.BLACK_CUBE.get(), BlackCubeRenderer::new);
            EntityRenderers.m_174036_(ModEntities.OBSERVER.get(), ObserverRenderer::new);
            EntityRenderers.m_174036_(ModEntities.MIMIC.get(), MimicRenderer::new);
            EntityRenderers.m_174036_(ModEntities.LOOK.get(), LookRenderer::new);
            EntityRenderers.m_174036_(ModEntities.BLUE_CUBE.get(), BlueCubeRenderer::new);
            EntityRenderers.m_174036_(ModEntities.BROKEN.get(), BrokenRenderer::new);
            EntityRenderers.m_174036_(ModEntities.FOG.get(), FogRenderer::new);
            EntityRenderers.m_174036_(ModEntities.LOST_SOUL.get(), LostSoulRenderer::new);
            EntityRenderers.m_174036_(ModEntities.SOUL_BOSS.get(), SoulBossRenderer::new);
            // The sword projectile gets a NoopRenderer, so the entity exists on the client but
            // draws nothing.
            EntityRenderers.m_174036_(ModEntities.SWORD_PROJECTILE.get(),
                    ctx -> new NoopRenderer<>(ctx));
            EntityRenderers.m_174036_(ModEntities.FACE.get(), FaceRenderer::new);
        });
    }
}
