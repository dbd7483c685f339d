/*
 * Registers two items under the nomoon namespace through a deferred register, each built by its
 * own item class with m_41487_(1) properties; register(bus) has to run before these
 * RegistryObjects resolve.
 */
package com.selnenix.nomoon;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    private ModItems() {}

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "nomoon");

    public static final RegistryObject<Item> SOUL_SHARD =
            ITEMS.register("soul_shard", () -> new SoulShardItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> VOID_KEY =
            ITEMS.register("void_key", () -> new VoidKeyItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
