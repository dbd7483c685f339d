// Stand-in for the host's Property: a named block state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    /** Stand-in: the value its written form names. */
    public abstract T parse(String value);

    @Override public String toString() { return name; }
}
