// Stand-in for the host's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name) { super(name); }

    /**
     * Needs the enum constant name and throws otherwise; the game's property reads lowercase
     * names, giving empty for unknown ones.
     */
    @Override public Direction parse(String value) { return Direction.valueOf(value); }
}
