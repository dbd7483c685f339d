// Stand-in for the host's CompoundTag: named values, saved as JSON by the stand-in.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public boolean m_128441_(String key) { return values.containsKey(key); }

    public Set<String> m_128431_() { return values.keySet(); }

    public void m_128473_(String key) { values.remove(key); }

    public void m_128405_(String key, int v) { values.put(key, v); }

    public void m_128356_(String key, long v) { values.put(key, v); }

    public void m_128350_(String key, float v) { values.put(key, v); }

    public void m_128347_(String key, double v) { values.put(key, v); }

    public void m_128379_(String key, boolean v) { values.put(key, v); }

    public void m_128359_(String key, String v) { values.put(key, v); }

    /**
     * Returns the tag just stored; the game returns the tag this key held before, or null.
     */
    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }

    /**
     * A value stored with the boolean setter reads as 0 here, since Boolean is not a Number; the
     * game keeps booleans as bytes, so it reads 1 or 0.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0F; }

    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0D; }

    public boolean m_128471_(String key) {
        Object v = values.get(key);
        return v instanceof Boolean b ? b : v instanceof Number n && n.intValue() != 0;
    }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** Written by the stand-in as JSON: numbers keep their kind by a one-letter prefix. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        values.forEach((k, v) -> {
            if (v instanceof CompoundTag t) o.add(k, t.toJson());
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v instanceof String s) o.addProperty(k, "s" + s);
            else if (v instanceof Integer i) o.addProperty(k, "i" + i);
            else if (v instanceof Long l) o.addProperty(k, "l" + l);
            else if (v instanceof Float f) o.addProperty(k, "f" + f);
            else if (v instanceof Double d) o.addProperty(k, "d" + d);
        });
        return o;
    }

    public static CompoundTag fromJson(JsonObject o) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) { tag.values.put(e.getKey(), fromJson(v.getAsJsonObject())); continue; }
            JsonPrimitive p = v.getAsJsonPrimitive();
            if (p.isBoolean()) { tag.values.put(e.getKey(), p.getAsBoolean()); continue; }
            String s = p.getAsString();
            String rest = s.substring(1);
            tag.values.put(e.getKey(), switch (s.charAt(0)) {
                case 'i' -> Integer.parseInt(rest);
                case 'l' -> Long.parseLong(rest);
                case 'f' -> Float.parseFloat(rest);
                case 'd' -> Double.parseDouble(rest);
                default -> rest;
            });
        }
        return tag;
    }

    /**
     * Prints the prefixed JSON of toJson, not the game's SNBT text.
     */
    @Override public String toString() { return toJson().toString(); }
}
