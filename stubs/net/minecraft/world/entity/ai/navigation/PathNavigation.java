// Stand-in for the host's PathNavigation: walks a straight line toward the goal each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /**
     * Always true, with no path search, while Minecraft returns false when no path exists.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() { this.goal = null; }

    public boolean m_26571_() { return goal == null; }

    /** One step of speed x movement speed toward the goal; done on arrival. */
    public void m_7638_() {
        if (goal == null) return;
        Vec3 pos = mob.m_20182_();
        Vec3 to = goal.m_82546_(pos);
        double step = speed * mob.m_21133_(Attributes.f_22279_);
        double dist = to.m_82553_();
        if (dist <= step || dist < 0.5) {
            mob.m_146884_(goal);
            goal = null;
            return;
        }
        Vec3 next = pos.m_82549_(to.m_82490_(step / dist));
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0));
        // The mob is placed directly here, while Minecraft drives it through its move control.
        mob.m_146884_(next);
    }
}
