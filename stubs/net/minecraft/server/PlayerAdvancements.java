// Stand-in for the host's PlayerAdvancements: one player's progress.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

import java.util.HashMap;
import java.util.Map;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement adv) { return progress.computeIfAbsent(adv, AdvancementProgress::new); }

    public boolean m_135988_(Advancement adv, String criterion) {
        boolean granted = m_135996_(adv).grant(criterion);
        // Unlike Minecraft, completion only logs here: no rewards, no chat announcement.
        if (granted && m_135996_(adv).m_8193_()) standin.Host.log("advancement made: " + adv.m_138327_());
        return granted;
    }
}
