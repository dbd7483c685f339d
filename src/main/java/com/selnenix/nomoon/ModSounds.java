/*
 * Registers six sound events under the "nomoon" namespace through one deferred register, keeping a
 * handle to each. Each entry's registry name and its ResourceLocation path are the same string, so
 * a sound looked up as "nomoon:paranoia" matches the "paranoia" entry. The entries are only
 * created after register(bus) attaches the register to the event bus.
 */
package com.selnenix.nomoon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * Shared by every entry below; each register call only queues a supplier, and the supplier
     * runs during registration once the register is attached to a bus.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "nomoon");

    public static final RegistryObject<SoundEvent> MENU_MUSIC = SOUNDS.register(
            "menu_music",
            () -> SoundEvent.m_262824_(new ResourceLocation("nomoon", "menu_music"))
    );

    public static final RegistryObject<SoundEvent> MIMIC_CHASE = SOUNDS.register(
            "mimic_chase",
            () -> SoundEvent.m_262824_(new ResourceLocation("nomoon", "mimic_chase"))
    );

    public static final RegistryObject<SoundEvent> PARANOIA = SOUNDS.register(
            "paranoia",
            () -> SoundEvent.m_262824_(new ResourceLocation("nomoon", "paranoia"))
    );

    public static final RegistryObject<SoundEvent> FACE_MOVE = SOUNDS.register(
            "face_move",
            () -> SoundEvent.m_262824_(new ResourceLocation("nomoon", "face_move"))
    );

    public static final RegistryObject<SoundEvent> FACE_MOVE_VAR = SOUNDS.register(
            "face_move_var",
            () -> SoundEvent.m_262824_(new ResourceLocation("nomoon", "face_move_var"))
    );

    public static final RegistryObject<SoundEvent> SOUL_BOSS_MUSIC = SOUNDS.register(
            "soul_boss_music",
            () -> SoundEvent.m_262824_(new ResourceLocation("nomoon", "soul_boss_music"))
    );

    private ModSounds() {
    }

    /**
     * Must be called once with the bus the register belongs to; without it, none of the six
     * suppliers run and the handles above are never filled.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
