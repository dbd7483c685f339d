// Stand-in for the host's Gui: the overlay message above the hotbar.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;

    public void m_93063_(Component message, boolean animate) {
        this.overlayMessage = message;
        standin.Host.log("[overlay] " + message.getString());
    }

    public Component overlayMessage() { return overlayMessage; }
}
