// Stand-in for the host's LevelChunk: names a loaded chunk.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
