// Stand-in for the host's Attribute: a named value with a default and bounds.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double m_22082_() { return defaultValue; }

    public double m_6740_(double v) { return Math.max(min, Math.min(max, v)); }

    @Override public String toString() { return id; }
}
