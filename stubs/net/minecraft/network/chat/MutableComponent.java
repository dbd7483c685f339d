// Stand-in for the host's MutableComponent: a text with appended siblings.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent m_7220_(Component other) {
        siblings.add(other);
        return this;
    }
    public String key() { return text; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(translatable ? Language.m_128107_().m_6834_(text) : text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Gives the shown text; the game's toString prints the component's structure instead.
     */
    @Override public String toString() { return getString(); }
}
