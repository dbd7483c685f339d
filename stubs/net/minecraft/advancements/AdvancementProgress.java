// Stand-in for the host's AdvancementProgress: which criteria a player has met.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /**
     * An advancement with no criteria counts as done here, while the host's progress reports it as
     * not done.
     */
    public boolean m_8193_() { return done.containsAll(advancement.criteria()); }

    public Iterable<String> m_8219_() {
        List<String> left = new ArrayList<>(advancement.criteria());
        left.removeAll(done);
        return left;
    }

    public boolean grant(String criterion) { return advancement.criteria().contains(criterion) && done.add(criterion); }
}
