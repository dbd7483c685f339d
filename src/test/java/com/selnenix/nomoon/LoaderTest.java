/*
 * Starts the mod through the loader and checks what loading produces: the printed message, the
 * entries under the nomoon namespace in each registry, the attributes each living type gets, and a
 * renderer for every entity type. The game is started once for the class, and its captured stderr
 * is kept in printed so the tests can read it.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** The mod as the loader starts it: construction, registries, attributes, renderers. */
class LoaderTest {
    @TempDir
    static Path dir;
    static Game game;
    static String printed;

    @BeforeAll
    static void start() {
        // System.err is swapped for an autoflushing buffer only while the game starts, and finally
        // puts the original back even if start throws, so later output is not captured.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            game = Game.start(dir);
        } finally {
            System.setErr(err);
        }
        // Read after the stream is restored, so everything start wrote is already flushed into the
        // buffer.
        printed = out.toString();
    }

    /**
     * Only keys in the nomoon namespace are counted, so base-game entries are left out.
     */
    static long count(Iterable<ResourceLocation> keys) {
        long n = 0;
        for (ResourceLocation k : keys) if (k.m_135827_().equals("nomoon")) n++;
        return n;
    }

    @Test
    void modLoadRegistersEverythingUnderItsNamespace() {
        assertTrue(printed.contains("No Moon loaded."), printed);
        // 12 matches the twelve entries in the map below and the count checked in the renderer
        // test.
        assertEquals(12, count(ForgeRegistries.ENTITY_TYPES.getKeys()));
        assertEquals(6, count(ForgeRegistries.SOUND_EVENTS.getKeys()));
        assertEquals(2, count(ForgeRegistries.ITEMS.getKeys()));
        assertTrue(ModItems.VOID_KEY.get() instanceof VoidKeyItem);
        assertEquals(new ResourceLocation("nomoon", "paranoia"), ModSounds.PARANOIA.get().m_11660_());
        Map<RegistryObject<? extends EntityType<?>>, Class<?>> types = Map.ofEntries(
                Map.entry(ModEntities.FIRST_ENEMY, FirstEnemyEntity.class), Map.entry(ModEntities.BLACK_CUBE, BlackCubeEntity.class),
                Map.entry(ModEntities.OBSERVER, ObserverEntity.class), Map.entry(ModEntities.MIMIC, MimicEntity.class),
                Map.entry(ModEntities.LOOK, LookEntity.class), Map.entry(ModEntities.BLUE_CUBE, BlueCubeEntity.class),
                Map.entry(ModEntities.BROKEN, BrokenEntity.class), Map.entry(ModEntities.FOG, FogEntity.class),
                Map.entry(ModEntities.LOST_SOUL, LostSoulEntity.class), Map.entry(ModEntities.SOUL_BOSS, SoulBossEntity.class),
                Map.entry(ModEntities.SWORD_PROJECTILE, SwordProjectile.class), Map.entry(ModEntities.FACE, FaceEntity.class));
        // getClass must equal the expected class exactly, so a subclass would fail.
        types.forEach((ro, cls) -> assertEquals(cls, ro.get().m_20615_(game.server.m_129783_()).getClass()));
    }

    @Test
    void attributeEventGivesEachLivingTypeItsSet() {
        FirstEnemyEntity enemy = ModEntities.FIRST_ENEMY.get().m_20615_(game.server.m_129783_());
        assertEquals(28.0F, enemy.m_21233_());
        // A newly created entity starts at its maximum health of 28.
        assertEquals(28.0F, enemy.m_21223_());
        SoulBossEntity boss = ModEntities.SOUL_BOSS.get().m_20615_(game.server.m_129783_());
        assertEquals(200.0F, boss.m_21233_());
        assertEquals(8.0, boss.m_21133_(Attributes.f_22284_));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void clientSetupRegistersARendererForEveryType() {
        // Raw types are used because each provider's generic type cannot be named per entity type
        // inside the loop.
        List<EntityType<?>> mine = ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(t -> t.getKey().m_135827_().equals("nomoon")).toList();
        assertEquals(12, mine.size());
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(game.client.m_91290_());
        for (EntityType<?> type : mine) {
            EntityRendererProvider provider = EntityRenderers.providers().get(type);
            assertNotNull(provider, "no renderer for " + type);
            EntityRenderer renderer = provider.m_174009_(ctx);
            Entity e = type.m_20615_(game.server.m_129783_());
            // Each renderer is built from the same context and must give a non-null texture for a
            // newly created entity of its type.
            assertNotNull(renderer.m_5478_(e), type.toString());
        }
        // Also pins the black cube's texture to its exact path.
        assertEquals(new ResourceLocation("nomoon", "textures/entity/black_cube.png"),
                ((EntityRenderer) EntityRenderers.providers().get(ModEntities.BLACK_CUBE.get()).m_174009_(ctx))
                        .m_5478_(ModEntities.BLACK_CUBE.get().m_20615_(game.server.m_129783_())));
    }
}
