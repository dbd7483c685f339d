// Stand-in for the host's LocalPlayer: follows its ServerPlayer (position, rotation, motion kept in
// step); camera turns made on the client are handed back to the server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_20183_(), server.m_146908_(), server.getNameString());
        this.server = server;
        syncFromServer();
    }

    public ServerPlayer serverPlayer() { return server; }

    public void syncFromServer() {
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
        super.m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
        super.m_20256_(server.m_20184_());
        setFallFlying(server.m_21255_());
        f_19797_ = server.f_19797_;
    }

    @Override public void m_146922_(float v) {
        super.m_146922_(v);
        if (server != null) server.m_146922_(v);
    }

    @Override public void m_146926_(float v) {
        super.m_146926_(v);
        if (server != null) server.m_146926_(v);
    }

    @Override public void m_20256_(net.minecraft.world.phys.Vec3 v) {
        super.m_20256_(v);
        if (server != null) server.m_20256_(v);
    }

    @Override public boolean m_20069_() { return server.m_20069_(); }

    /** To the action bar when asked, else to the chat, as the host's client does. */
    @Override public void m_5661_(Component message, boolean actionBar) {
        var gui = net.minecraft.client.Minecraft.m_91087_().f_91065_;
        if (actionBar) gui.m_93063_(message, false);
        else gui.addChat(message);
    }
}
