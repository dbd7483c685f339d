// Stand-in for the host's ClientLevel: the client's view of the player's current server level
// (same blocks, same entities, client side).
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.List;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), server.store(), true, RandomSource.m_216327_());
        this.server = server;
    }

    public ServerLevel serverLevel() { return server; }

    @Override public MinecraftServer m_7654_() { return null; }

    @Override public List<? extends Player> m_6907_() { return server.m_6907_(); }

    /** Disconnects: the player's connection closes and the server drops the player. */
    public void m_7462_() {
        net.minecraft.client.Minecraft.m_91087_().f_91074_.serverPlayer().f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("Quitting"));
    }

    @Override
    protected void record(String line, List<String> into) {
        into.add(line);
    }
}
