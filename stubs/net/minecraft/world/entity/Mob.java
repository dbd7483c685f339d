// Stand-in for the host's Mob: target, look control, navigation and its AI step.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    protected int f_21364_;
    private final LookControl lookControl;
    private final PathNavigation navigation;
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this, level);
        this.m_8099_();
    }

    protected void m_8099_() {}

    public LookControl m_21563_() { return lookControl; }

    public PathNavigation m_21573_() { return navigation; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public void m_21557_(boolean v) { this.noAi = v; }

    /** The stand-in never despawns mobs by distance, so there is nothing to keep. */
    public void m_21530_() {}

    @Override
    public void m_8107_() {
        if (noAi) return;
        m_8024_();
        navigation.m_7638_();
        lookControl.m_8128_();
    }

    protected void m_8024_() {}

    /** Deals the attack-damage attribute to the target. */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }
}
