// The stand-in's own driver: starts a game in a folder (loader, server, client on the title screen),
// joins a player, ticks, clicks buttons by label, presses Escape, saves frames, stops.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import javax.imageio.ImageIO;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Game {
    public final Path folder;
    public final Minecraft client;
    public MinecraftServer server;

    private Game(Path folder, boolean withClient) {
        this.folder = folder;
        Host.load(folder, withClient);
        this.client = withClient ? new Minecraft(854, 480) : null;
        startServer();
        if (client != null) client.m_91152_(null);
    }

    /** A game with its client on the title screen. */
    public static Game start(Path folder) { return new Game(folder, true); }

    /** A game with no client (a dedicated server). */
    public static Game startServer(Path folder) { return new Game(folder, false); }

    private void startServer() {
        server = new MinecraftServer(folder.resolve("world"), 1234L);
        server.start();
    }

    /** A player joins; the client, if any, enters the world. */
    public ServerPlayer join(String name) {
        ServerPlayer p = server.addPlayer(name);
        if (client != null) client.joinWorld(p);
        return p;
    }

    /** n times: a server tick, a client tick and a frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (client != null) {
                client.tick();
                client.renderFrame(0F);
            }
        }
    }

    /** Clicks the open screen's button whose label contains the text. */
    public void click(String label) {
        for (GuiEventListener l : client.f_91080_.m_6702_()) {
            if (l instanceof AbstractWidget w && w.m_6035_().getString().contains(label)) {
                w.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0);
                return;
            }
        }
        throw new IllegalArgumentException("no button '" + label + "' on " + client.f_91080_);
    }

    /** Escape closes the screen when it allows it. */
    public void escape() {
        if (client.f_91080_ != null && client.f_91080_.m_6913_()) client.f_91080_.m_7379_();
    }

    public void saveFrame(Path png) {
        try {
            Files.createDirectories(png.toAbsolutePath().getParent());
            ImageIO.write(client.renderFrame(0F).image(), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server (saving the world) and starts it again from the folder. */
    public void restartServer() {
        if (client != null) client.leaveWorld();
        server.stop();
        startServer();
    }

    public void stop() {
        server.stop();
        if (client != null) client.close();
    }
}
