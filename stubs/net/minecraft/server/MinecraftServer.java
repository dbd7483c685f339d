// Stand-in for the host's MinecraftServer: its levels, its tick, and an executor whose tasks run
// on the server thread during ticks.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import standin.LevelStore;
import standin.Resources;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private ServerAdvancementManager advancements;
    private long tickCount;

    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        this.seed = seed;
    }

    /** Makes the overworld and one level per dimension file found in data/NAMESPACE/dimension. */
    public void start() {
        advancements = new ServerAdvancementManager();
        // A fixed flat column instead of generated terrain: index 0 is y -64, so index 128, the
        // top filled layer, is y 64 and the spawn sits just above at y 65.
        BlockState[] overworld = new BlockState[384];
        overworld[0] = Blocks.f_50752_.m_49966_();
        for (int i = 1; i < 125; i++) overworld[i] = Blocks.f_50069_.m_49966_();
        for (int i = 125; i < 128; i++) overworld[i] = Blocks.f_50493_.m_49966_();
        overworld[128] = Blocks.f_50440_.m_49966_();
        LevelStore ow = new LevelStore(-64, 384, overworld, null);
        ow.spawn = new BlockPos(0, 65, 0);
        addLevel(Level.f_46428_, ow);
        for (String ns : Resources.list("data").keySet()) {
            for (String file : Resources.list("data/" + ns + "/dimension").keySet()) {
                if (!file.endsWith(".json")) continue;
                String name = file.substring(0, file.length() - 5);
                addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(ns, name)), readDimension(ns, name));
            }
        }
        ServerLifecycleHooks.setCurrentServer(this);
        levels.values().forEach(ServerLevel::load);
    }

    private void addLevel(ResourceKey<Level> key, LevelStore store) {
        Path folder = key.equals(Level.f_46428_) ? worldDir
                : worldDir.resolve("dimensions").resolve(key.m_135782_().m_135827_()).resolve(key.m_135782_().m_135815_());
        levels.put(key, new ServerLevel(this, key, store, folder, RandomSource.m_216335_(seed ^ key.hashCode())));
    }

    /** Flat layers as the dimension file lists them, from the dimension type's min_y up. */
    private static LevelStore readDimension(String ns, String name) {
        JsonObject dim = JsonParser.parseString(Resources.read("data/" + ns + "/dimension/" + name + ".json")).getAsJsonObject();
        ResourceLocation typeId = new ResourceLocation(dim.get("type").getAsString());
        JsonObject type = JsonParser.parseString(Resources.read("data/" + typeId.m_135827_() + "/dimension_type/" + typeId.m_135815_() + ".json")).getAsJsonObject();
        int minY = type.get("min_y").getAsInt();
        int height = type.get("height").getAsInt();
        Long fixed = type.has("fixed_time") ? type.get("fixed_time").getAsLong() : null;
        BlockState[] layers = new BlockState[height];
        int y = 0;
        JsonObject settings = dim.getAsJsonObject("generator").getAsJsonObject("settings");
        JsonArray list = settings != null && settings.has("layers") ? settings.getAsJsonArray("layers") : new JsonArray();
        for (JsonElement el : list) {
            BlockState state = Blocks.byId(el.getAsJsonObject().get("block").getAsString()).m_49966_();
            for (int i = 0; i < el.getAsJsonObject().get("height").getAsInt() && y < height; i++) layers[y++] = state;
        }
        LevelStore store = new LevelStore(minY, height, layers, fixed);
        store.spawn = new BlockPos(0, minY + y, 0);
        return store;
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public long m_129921_() { return tickCount; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    /** Queues the task; queued tasks run on the server thread during the next tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: START, every level's time and entities, queued tasks, END. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    // ── players ──

    public ServerPlayer addPlayer(String name) {
        ServerLevel overworld = m_129783_();
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        players.add(player);
        // Posts no PlayerLoggedInEvent, unlike the game, and always joins the overworld.
        overworld.m_7967_(player);
        standin.Host.log(name + " joined the game");
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        // Posts no PlayerLoggedOutEvent, unlike the game.
        player.m_146870_();
        standin.Host.log(player.getNameString() + " left the game");
    }

    public List<ServerPlayer> players() { return List.copyOf(players); }

    /**
     * A dead player comes back at the world spawn with full health (posts PlayerRespawnEvent),
     * keeping of its persistent data only the persisted part, as on the host.
     */
    public void respawn(ServerPlayer player) {
        // Revives this same player object; the game makes a new ServerPlayer on respawn, so
        // references to the old one go stale there but not here.
        player.revive();
        player.getPersistentData().m_128431_().removeIf(k -> !k.equals(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG));
        BlockPos spawn = m_129783_().m_220360_();
        player.m_8999_(m_129783_(), spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0F, 0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void stop() {
        levels.values().forEach(ServerLevel::save);
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
