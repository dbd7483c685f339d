// Stand-in for the host's LightningBolt: strikes once, sets fire under it, then is gone.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class LightningBolt extends Entity {
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (life == 2) {
            BlockPos pos = m_20183_();
            // Fire is placed with no difficulty or fire-tick rule check, unlike Minecraft's bolt.
            if (m_9236_().m_8055_(pos).m_60795_()) m_9236_().m_46597_(pos, Blocks.f_50083_.m_49966_());
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(3, 3, 3), e -> true)) {
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        }
        if (--life < 0) m_146870_();
    }
}
