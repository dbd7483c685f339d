// Stand-in for the host's Block: an id, a hardness and a default state.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Map;

public class Block {
    private final ResourceLocation id;
    private final float hardness;
    private final BlockState defaultState;

    public Block(String id, float hardness, Map<Property<?>, Comparable<?>> properties) {
        this.id = new ResourceLocation(id);
        this.hardness = hardness;
        this.defaultState = new BlockState(this, properties);
    }

    public BlockState m_49966_() { return defaultState; }

    public float hardness() { return hardness; }

    public ResourceLocation id() { return id; }

    @Override public String toString() { return "Block{" + id + "}"; }
}
