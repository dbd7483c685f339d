// Stand-in for the host's FallingBlockEntity: a block that flies by its motion and lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public int f_31942_;
    private BlockState blockState = Blocks.f_49992_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Takes the block at pos out of the level (it is set to air) and adds it as a falling entity. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        e.blockState = state;
        e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(e);
        return e;
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_31942_++;
        if (m_9236_().f_46443_) return;
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_146884_(m_20182_().m_82549_(m_20184_()));
        BlockPos below = m_20183_().m_7495_();
        if (m_20184_().f_82480_ <= 0 && !m_9236_().m_8055_(below).m_60795_() || m_20186_() < m_9236_().m_141937_() || f_31942_ > 600) {
            if (m_9236_().m_8055_(m_20183_()).m_60795_()) m_9236_().m_7731_(m_20183_(), blockState, 3);
            m_146870_();
        }
    }
}
