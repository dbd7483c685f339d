/*
 * Registers the mod's twelve entity types through a deferred register under the nomoon namespace
 * and supplies attribute sets for eleven of them. Each field is a RegistryObject whose supplier
 * builds an EntityType from a constructor reference, a MobCategory and builder settings. Those
 * suppliers run only after register(bus) has attached ENTITIES to the mod bus and the registry
 * event fires. onAttributes takes the attribute creation event and calls get() on the fields, so
 * registration has to happen before it runs.
 */
package com.selnenix.nomoon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    /**
     * The private constructor exists because the class only holds static registrations.
     */
    private ModEntities() {}

    /**
     * The nomoon namespace is put before every path below, so first_enemy becomes
     * nomoon:first_enemy.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nomoon");

    public static final RegistryObject<EntityType<FirstEnemyEntity>> FIRST_ENEMY =
            ENTITIES.register("first_enemy", () -> EntityType.Builder
                    .m_20704_(FirstEnemyEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20717_(3)
                    .m_20712_("first_enemy"));

    /**
     * The two cubes and SWORD_PROJECTILE use MobCategory.MISC, and every other type here uses
     * MONSTER.
     */
    public static final RegistryObject<EntityType<BlackCubeEntity>> BLACK_CUBE =
            ENTITIES.register("black_cube", () -> EntityType.Builder
                    .m_20704_(BlackCubeEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f).m_20702_(8).m_20717_(20)
                    .m_20712_("black_cube"));

    public static final RegistryObject<EntityType<ObserverEntity>> OBSERVER =
            ENTITIES.register("observer", () -> EntityType.Builder
                    .m_20704_(ObserverEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f).m_20702_(12).m_20717_(3)
                    .m_20712_("observer"));

    public static final RegistryObject<EntityType<MimicEntity>> MIMIC =
            ENTITIES.register("mimic", () -> EntityType.Builder
                    .m_20704_(MimicEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20717_(3)
                    .m_20712_("mimic"));

    public static final RegistryObject<EntityType<LookEntity>> LOOK =
            ENTITIES.register("look", () -> EntityType.Builder
                    .m_20704_(LookEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f).m_20702_(12).m_20717_(2)
                    .m_20712_("look"));

    public static final RegistryObject<EntityType<BlueCubeEntity>> BLUE_CUBE =
            ENTITIES.register("blue_cube", () -> EntityType.Builder
                    .m_20704_(BlueCubeEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f).m_20702_(8).m_20717_(20)
                    .m_20712_("blue_cube"));

    public static final RegistryObject<EntityType<BrokenEntity>> BROKEN =
            ENTITIES.register("broken", () -> EntityType.Builder
                    .m_20704_(BrokenEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 3.5f).m_20702_(12).m_20717_(3)
                    .m_20712_("broken"));

    public static final RegistryObject<EntityType<FogEntity>> FOG =
            ENTITIES.register("fog", () -> EntityType.Builder
                    .m_20704_(FogEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 1.8f).m_20702_(8).m_20717_(5)
                    .m_20712_("fog"));

    public static final RegistryObject<EntityType<LostSoulEntity>> LOST_SOUL =
            ENTITIES.register("lost_soul", () -> EntityType.Builder
                    .m_20704_(LostSoulEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20717_(3)
                    .m_20712_("lost_soul"));

    public static final RegistryObject<EntityType<SoulBossEntity>> SOUL_BOSS =
            ENTITIES.register("soul_boss", () -> EntityType.Builder
                    .m_20704_(SoulBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.0f, 2.5f).m_20702_(16).m_20717_(2)
                    .m_20712_("soul_boss"));

    public static final RegistryObject<EntityType<SwordProjectile>> SWORD_PROJECTILE =
            ENTITIES.register("sword_projectile", () -> EntityType.Builder
                    .<SwordProjectile>m_20704_(SwordProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(8).m_20717_(2)
                    .m_20712_("sword_projectile"));

    public static final RegistryObject<EntityType<FaceEntity>> FACE =
            ENTITIES.register("face", () -> EntityType.Builder
                    .m_20704_(FaceEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.0f, 1.0f).m_20702_(10).m_20717_(2)
                    .m_20712_("face"));

    public static void register(IEventBus bus) {
        // Attaches the deferred register to the given bus; until then none of the suppliers above
        // run and get() on these fields has no type to return.
        ENTITIES.register(bus);
    }

    /**
     * Stores one attribute map for each type except SWORD_PROJECTILE, which has no entry, and each
     * createAttributes builder is finished with m_22265_ before it is put.
     */
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(FIRST_ENEMY.get(),   FirstEnemyEntity.createAttributes().m_22265_());
        event.put(BLACK_CUBE.get(),    BlackCubeEntity.createAttributes().m_22265_());
        event.put(OBSERVER.get(),      ObserverEntity.createAttributes().m_22265_());
        event.put(MIMIC.get(),         MimicEntity.createAttributes().m_22265_());
        event.put(LOOK.get(),          LookEntity.createAttributes().m_22265_());
        event.put(BLUE_CUBE.get(),     BlueCubeEntity.createAttributes().m_22265_());
        event.put(BROKEN.get(),        BrokenEntity.createAttributes().m_22265_());
        event.put(FOG.get(),           FogEntity.createAttributes().m_22265_());
        event.put(LOST_SOUL.get(),     LostSoulEntity.createAttributes().m_22265_());
        event.put(SOUL_BOSS.get(),     SoulBossEntity.createAttributes().m_22265_());
        event.put(FACE.get(),          FaceEntity.createAttributes().m_22265_());
    }
}
