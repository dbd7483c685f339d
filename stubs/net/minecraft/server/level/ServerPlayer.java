// Stand-in for the host's ServerPlayer: messages, connection, advancements, teleports, sleep.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.SleepingLocationCheckEvent;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<Component> messages = new ArrayList<>();
    private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, level.m_220360_(), 0.0F, name);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    @Override public MinecraftServer m_20194_() { return server; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_213846_(Component message) {
        // Messages are stored and logged here, not sent over the connection as Minecraft does.
        messages.add(message);
        standin.Host.log("[chat to " + getNameString() + "] " + message.getString());
    }

    /** Stand-in: every system message this player was sent. */
    public List<Component> messages() { return messages; }

    public Set<ServerBossEvent> bossBars() { return bossBars; }

    public PlayerAdvancements m_8960_() { return advancements; }

    /** Moves the player, to another level if need be (posting PlayerChangedDimensionEvent). */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = (ServerLevel) m_9236_();
        if (from != target) {
            from.removeEntity(this);
            target.m_7967_(this);
        }
        m_7678_(x, y, z, yaw, pitch);
        if (from != target) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, target.m_46472_()));
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_5803_()) {
            SleepingLocationCheckEvent check = new SleepingLocationCheckEvent(this);
            MinecraftForge.EVENT_BUS.post(check);
            // Only an explicit DENY wakes the player; Minecraft also checks for a bed when the
            // event keeps its default result.
            if (check.getResult() == Event.Result.DENY) m_6915_();
        }
    }

    /** Stand-in: uses what is in the hand, as a right click would. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        m_21008_(hand, result.m_19095_().m_41619_() ? ItemStack.f_41583_ : result.m_19095_());
        return result;
    }
}
