// Stand-in for the host's Component: chat text, literal or translated through the lang files.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }

    /** The text as shown, translations resolved, colour codes kept. */
    String getString();
}
