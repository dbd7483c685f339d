// Stand-in for the host's Gui: the overlay message above the hotbar, and the chat lines shown.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class Gui {
    private Component overlayMessage;

    public void m_93063_(Component message, boolean animate) {
        this.overlayMessage = message;
        standin.Host.log("[overlay] " + message.getString());
    }

    public Component overlayMessage() { return overlayMessage; }

    /** Stand-in: the chat lines shown on this client, in order (the host's chat component). */
    private final List<Component> chat = new ArrayList<>();

    public void addChat(Component message) {
        chat.add(message);
        standin.Host.log("[chat] " + message.getString());
    }

    public List<Component> chat() { return chat; }
}
