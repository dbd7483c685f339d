// Stand-in for the host's Minecraft (the client): level, player, screen, sounds, window, and a frame
// painted into an image.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new Gui();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Stand-in: the last frame, and what was drawn in it. */
    public GuiGraphics lastFrame;
    public final List<RenderType> lastFrameRenderTypes = new ArrayList<>();

    public Minecraft(int width, int height) {
        instance = this;
        this.window = new Window(width, height);
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    public SoundManager m_91106_() { return soundManager; }

    public MusicManager m_91397_() { return musicManager; }

    public EntityRenderDispatcher m_91290_() { return dispatcher; }

    /** Quits: the window closes. */
    public void m_91395_() { close(); }

    /** Opens a screen (null closes it; with no world the title screen opens instead). */
    public void m_91152_(Screen screen) {
        // A null screen opens no death screen here, even when the player is dead, unlike the
        // host's client.
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        // The screen being replaced gets no removed() call here, unlike the host's client.
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }

    /** Stand-in: the client joins the player's server level. */
    public void joinWorld(ServerPlayer player) {
        f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player);
        m_91152_(null);
    }

    /** Stand-in: the client leaves the world. */
    public void leaveWorld() {
        f_91073_ = null;
        f_91074_ = null;
    }

    /** Clears the level: the client drops its level and player. */
    public void m_91399_() { leaveWorld(); }

    /** One client tick: ClientTickEvent START, the player follows the server, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            ServerPlayer sp = f_91074_.serverPlayer();
            if (sp.m_213877_() && !sp.m_20194_().players().contains(sp)) {
                leaveWorld();
                m_91152_(null);
            } else {
                if (sp.m_9236_() != f_91073_.serverLevel()) {
                    f_91073_ = new ClientLevel((ServerLevel) sp.m_9236_());
                    f_91074_ = new LocalPlayer(f_91073_, sp);
                }
                f_91074_.syncFromServer();
            }
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        soundManager.tick();
    }

    /** One frame, painted into an image: the level stage, entities in view, the HUD, the screen. */
    public GuiGraphics renderFrame(float partialTick) {
        GuiGraphics g = new GuiGraphics(new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB));
        g.m_280509_(0, 0, window.m_85445_(), window.m_85446_(), f_91073_ == null ? 0xFF000000 : 0xFF7BA4FF);
        lastFrameRenderTypes.clear();
        if (f_91073_ != null && f_91074_ != null) {
            PoseStack pose = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, partialTick));
            double range = f_91066_.m_231984_().m_231551_() * 16.0;
            for (Entity e : f_91073_.allEntities()) {
                if (e == f_91074_.serverPlayer() || e.m_20280_(f_91074_) > range * range) continue;
                EntityRenderer<Entity> r = rendererFor(e);
                if (r == null) continue;
                // Every entity is lit at full brightness 0xF000F0 here, not from the level's light
                // as in the host, and each buffer request gets a new BufferBuilder whose vertices
                // are never painted.
                r.m_7392_(e, e.m_146908_(), partialTick, pose, type -> {
                    lastFrameRenderTypes.add(type);
                    BufferBuilder b = new BufferBuilder();
                    b.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85812_);
                    return (VertexConsumer) b;
                }, 0xF000F0);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, partialTick));
        }
        if (f_91080_ != null) {
            Screen s = f_91080_;
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(s, g, 0, 0, partialTick));
            s.m_88315_(g, 0, 0, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(s, g, 0, 0, partialTick));
        }
        lastFrame = g;
        return g;
    }

    /** The renderer for an entity's type, made from its registered provider on first use. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> rendererFor(T entity) {
        return (EntityRenderer<T>) renderers.computeIfAbsent(entity.m_6095_(), t -> {
            EntityRendererProvider<?> p = EntityRenderers.providers().get(t);
            return p == null ? null : p.m_174009_(new EntityRendererProvider.Context(dispatcher));
        });
    }

    public void close() { window.close(); }
}
