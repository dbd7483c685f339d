/*
 * Listens on the mod event bus for EntityAttributeCreationEvent and forwards each one unchanged to
 * ModEntities.onAttributes; the private constructor leaves only the static handler.
 */
package com.selnenix.nomoon;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = NoMoonMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class NoMoonModEvents {
    private NoMoonModEvents() {
    }

    @SubscribeEvent
    public static void onEntityAttributes(EntityAttributeCreationEvent event) {
        ModEntities.onAttributes(event);
    }
}
