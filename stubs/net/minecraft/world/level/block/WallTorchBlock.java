// Stand-in for the host's WallTorchBlock: a torch on a wall, with a facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import java.util.Map;

public class WallTorchBlock extends Block {
    public static final DirectionProperty f_58119_ = new DirectionProperty("facing");

    public WallTorchBlock(String id) {
        super(id, 0.0F, Map.of(f_58119_, Direction.NORTH));
    }
}
