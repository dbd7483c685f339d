// Stand-in for the host's ServerLevel: ticks its entities, keeps its saved data, clock, blocks and entities on disk.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.registries.ForgeRegistries;
import standin.LevelStore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerLevel extends Level {
    /**
     * One range for every entity; Minecraft uses each entity type's tracking range, capped by view
     * distance.
     */
    private static final double TRACKING_RANGE = 128.0;
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Path folder;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStore store, Path folder, RandomSource random) {
        super(dimension, store, false, random);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    @Override public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public ServerChunkCache m_7726_() { return chunkSource; }

    /**
     * Every call gives a new empty chunk; Minecraft returns the chunk at those coordinates.
     */
    public LevelChunk m_6325_(int cx, int cz) { return new LevelChunk(); }

    public void m_8615_(long dayTime) { store.dayTime = dayTime; }

    /** Stand-in: sets the game time (the event slot clock). */
    public void setGameTime(long gameTime) { store.gameTime = gameTime; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : store.entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    public ServerPlayer m_8890_() {
        List<ServerPlayer> players = m_6907_();
        players.removeIf(p -> !p.m_6084_());
        return players.isEmpty() ? null : players.get(f_46441_.m_188503_(players.size()));
    }

    /** One tick: every entity ticks, then the tracking hooks follow who is in range. */
    public void tick() {
        store.gameTime++;
        // Day time always advances here; Minecraft skips it when the daylight cycle game rule is
        // off.
        store.dayTime++;
        for (Entity e : List.copyOf(store.entities)) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            e.f_19859_ = e.m_146908_();
            e.f_19860_ = e.m_146909_();
            e.f_19797_++;
            e.m_8119_();
        }
        updateTracking();
    }

    private void updateTracking() {
        List<ServerPlayer> players = m_6907_();
        for (Entity e : List.copyOf(store.entities)) {
            if (e instanceof ServerPlayer) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            for (ServerPlayer p : players) {
                boolean inRange = !e.m_213877_() && e.m_20280_(p) < TRACKING_RANGE * TRACKING_RANGE;
                if (inRange && seen.add(p)) e.m_6457_(p);
                else if (!inRange && seen.remove(p)) e.m_6452_(p);
            }
            for (ServerPlayer p : List.copyOf(seen)) {
                if (!players.contains(p) || e.m_213877_()) {
                    seen.remove(p);
                    e.m_6452_(p);
                }
            }
            if (e.m_213877_()) seenBy.remove(e);
        }
    }

    /**
     * Stand-in: saved data, and the level's clock, changed blocks and entities (players aside) go
     * to the world folder.
     */
    public void save() {
        dataStorage.m_78151_();
        JsonObject level = new JsonObject();
        level.addProperty("GameTime", store.gameTime);
        level.addProperty("DayTime", store.dayTime);
        JsonObject blocks = new JsonObject();
        store.changedBlocks().forEach((key, state) -> blocks.addProperty(key.toString(), state.toString()));
        level.add("Blocks", blocks);
        JsonArray list = new JsonArray();
        for (Entity e : store.entities) {
            if (!(e instanceof net.minecraft.world.entity.player.Player) && !e.m_213877_()) list.add(e.saveEntity().toJson());
        }
        level.add("Entities", list);
        try {
            Files.createDirectories(folder);
            Files.writeString(folder.resolve("level.json"), level.toString());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Stand-in: what an earlier run saved comes back; entities are made by their registered type. */
    public void load() {
        Path file = folder.resolve("level.json");
        if (!Files.exists(file)) return;
        try {
            JsonObject level = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            store.gameTime = level.get("GameTime").getAsLong();
            store.dayTime = level.get("DayTime").getAsLong();
            for (Map.Entry<String, JsonElement> b : level.getAsJsonObject("Blocks").entrySet()) {
                store.changedBlocks().put(Long.parseLong(b.getKey()), BlockState.parse(b.getValue().getAsString()));
            }
            for (JsonElement el : level.getAsJsonArray("Entities")) {
                CompoundTag tag = CompoundTag.fromJson(el.getAsJsonObject());
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
                Entity e = type == null ? null : type.m_20615_(this);
                if (e == null) continue;
                e.loadEntity(tag);
                m_7967_(e);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
