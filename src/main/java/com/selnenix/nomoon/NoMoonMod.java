/*
 * Entry point for the mod with id nomoon. The constructor takes the mod event bus from the loading
 * context, passes it to ModEntities, ModSounds and ModItems in that order, then logs that loading
 * finished.
 */
package com.selnenix.nomoon;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(NoMoonMod.MODID)
public final class NoMoonMod {
    public static final String MODID = "nomoon";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NoMoonMod(FMLJavaModLoadingContext context) {
        final IEventBus modEventBus = context.getModEventBus();

        ModEntities.register(modEventBus);
        ModSounds.register(modEventBus);
        ModItems.register(modEventBus);

        LOGGER.info("No Moon loaded.");
    }
}
