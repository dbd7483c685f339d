// Stand-in for the host's SmallFireball: flies straight, burns and hurts what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Projectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity owner, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, level);
        m_5602_(owner);
        m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        m_20256_(new Vec3(dx, dy, dz).m_82541_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        flyStep(0.0);
        if (f_19797_ > 200) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        result.m_82443_().m_20254_(5);
        result.m_82443_().m_6469_(m_269291_().m_269453_(this, m_19749_()), 5.0F);
        m_146870_();
    }

    /**
     * The host's small fireball may set fire beside the block it hits; this stub only removes
     * itself.
     */
    @Override
    protected void m_8060_(BlockHitResult result) { m_146870_(); }
}
