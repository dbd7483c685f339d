// Stand-in for the host's LookControl: turns the mob toward what it was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;
    private float yMax;
    private float xMax;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity entity, float yMax, float xMax) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMax, xMax);
    }

    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        this.wanted = new Vec3(x, y, z);
        this.yMax = yMax;
        this.xMax = xMax;
    }
    /** Each tick the head and body turn toward the wanted point, at most yMax / xMax degrees. */
    public void m_8128_() {
        if (wanted == null) return;
        double dx = wanted.f_82479_ - mob.m_20185_();
        double dy = wanted.f_82480_ - mob.m_20188_();
        double dz = wanted.f_82481_ - mob.m_20189_();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.m_146922_(mob.m_146908_() + Mth.m_14036_(Mth.m_14177_(yaw - mob.m_146908_()), -yMax, yMax));
        mob.m_5616_(mob.m_146908_());
        mob.m_146926_(mob.m_146909_() + Mth.m_14036_(Mth.m_14177_(pitch - mob.m_146909_()), -xMax, xMax));
        wanted = null;
    }
}
