// Stand-in for the host's BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block b) { return block == b; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /** How long the block takes to break; -1 for unbreakable ones such as bedrock. */
    public float m_60800_(Object level, BlockPos pos) { return block.hardness(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Object v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>> BlockState m_61124_(Property<T> property, T value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " on " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }
    /** Stand-in: the state its toString form names, as the world folder keeps it. */
    public static BlockState parse(String text) {
        int brace = text.indexOf('{');
        Block block = Blocks.byId(brace < 0 ? text : text.substring(0, brace));
        if (brace < 0) return block.m_49966_();
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(block.m_49966_().values);
        for (String pair : text.substring(brace + 1, text.length() - 1).split(", ")) {
            String[] kv = pair.split("=");
            for (Property<?> p : block.m_49966_().values.keySet()) if (p.toString().equals(kv[0])) values.put(p, p.parse(kv[1]));
        }
        return new BlockState(block, values);
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return Objects.hash(block, values); }

    /**
     * This form differs from the game's, which writes Block{id} followed by [name=value]; parse
     * reads back only the form written here.
     */
    @Override public String toString() { return block.id() + (values.isEmpty() ? "" : values.toString()); }
}
