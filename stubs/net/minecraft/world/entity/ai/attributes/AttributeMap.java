// Stand-in for the host's AttributeMap: an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    public boolean m_22171_(Attribute a) { return instances.containsKey(a); }

    public AttributeInstance m_22146_(Attribute a) { return instances.get(a); }

    public double m_22181_(Attribute a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        // Only the clamped base counts here, while Minecraft also applies modifiers.
        return i.m_22135_();
    }
}
