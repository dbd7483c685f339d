// Stand-in for the host's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Takes no player, unlike the host's inventory screen.
 */
public class InventoryScreen extends Screen {
    public InventoryScreen() { super(Component.m_237113_("Crafting")); }
}
