// Stand-in for the host's DimensionDataStorage: saved data by name, read from and written to the
// world folder as JSON.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            // Reads name.json as JSON, not the game's compressed NBT file name.dat.
            Path file = folder.resolve(name + ".json");
            try {
                data = Files.exists(file)
                        ? load.apply(CompoundTag.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()))
                        : create.get();
            } catch (IOException e) {
                // A read error throws here; the game's storage logs it and starts with new data.
                throw new UncheckedIOException(e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    public void m_78151_() {
        try {
            for (Map.Entry<String, SavedData> e : cache.entrySet()) {
                if (!e.getValue().m_77764_()) continue;
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(e.getKey() + ".json"), e.getValue().m_7176_(new CompoundTag()).toJson().toString());
                e.getValue().m_77760_(false);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
