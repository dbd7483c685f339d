// Stand-in for the host's ServerGamePacketListenerImpl: the player's connection.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /** Closes the connection: the player leaves the server, the reason is kept. */
    public void m_9942_(Component reason) {
        this.disconnectReason = reason;
        standin.Host.log(player.getNameString() + " lost connection: " + reason.getString());
        player.m_20194_().removePlayer(player);
    }

    public Component disconnectReason() { return disconnectReason; }
}
