// Stand-in for the host's AttributeSupplier: the base values a living type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) { this.values = Map.copyOf(values); }

    public static Builder m_22244_() { return new Builder(); }

    Map<Attribute, Double> values() { return values; }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }

        public Builder m_22268_(Attribute a, double v) {
            values.put(a, v);
            return this;
        }

        /**
         * This builder can still be added to after building, while Minecraft's throws once built.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
