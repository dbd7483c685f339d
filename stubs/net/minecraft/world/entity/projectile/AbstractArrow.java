// Stand-in for the host's AbstractArrow: flies with gravity, hurts what it hits, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, level);
        m_5602_(owner);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        flyStep(0.05);
        if (f_19797_ > 1200) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // No critical bonus is added here, unlike Minecraft.
        float damage = (float) Math.ceil(m_20184_().m_82553_() * baseDamage);
        if (m_20094_() > 0) result.m_82443_().m_20254_(5);
        result.m_82443_().m_6469_(m_269291_().m_269418_(this, m_19749_()), damage);
        m_146870_();
    }

    /**
     * The arrow is removed on a block hit here, while Minecraft's arrow sticks in the block.
     */
    @Override
    protected void m_8060_(BlockHitResult result) { m_146870_(); }
}
