// The stand-in's own: what a level holds (blocks over flat layers, entities, time, records),
// shared by the server level and the client's view of it.
package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LevelStore {
    public final int minY;
    public final int height;
    public final Long fixedTime;
    private final BlockState[] layers;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;
    public long dayTime;
    public BlockPos spawn = BlockPos.f_121853_;
    /** Sounds and particles, one line each, so a run can be read. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> tickets = new ArrayList<>();

    public LevelStore(int minY, int height, BlockState[] layers, Long fixedTime) {
        this.minY = minY;
        this.height = height;
        this.layers = layers;
        this.fixedTime = fixedTime;
    }

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public BlockState get(BlockPos pos) {
        BlockState s = blocks.get(key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        if (s != null) return s;
        int i = pos.m_123342_() - minY;
        return i >= 0 && i < layers.length && layers[i] != null ? layers[i] : Blocks.f_50016_.m_49966_();
    }

    public void set(BlockPos pos, BlockState state) {
        blocks.put(key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
    }

    /** The first y above the highest non-air block of the column (minY if it is empty). */
    public int surface(int x, int z) {
        for (int y = minY + height - 1; y >= minY; y--) {
            if (!get(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return minY;
    }

    public Map<Long, BlockState> changedBlocks() { return blocks; }
}
