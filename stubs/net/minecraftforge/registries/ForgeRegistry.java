// Stand-in for Forge's registry: a map from id to entry, filled when the loader fires registration.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override
    public void register(ResourceLocation key, V value) {
        if (entries.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        entries.put(key, value);
        if (value instanceof net.minecraft.world.entity.EntityType<?> type) type.setKey(key);
    }

    @Override public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    @Override public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }

    @Override public Set<ResourceLocation> getKeys() { return entries.keySet(); }

    @Override public Collection<V> getValues() { return entries.values(); }

    @Override public ResourceLocation getRegistryName() { return name; }
}
