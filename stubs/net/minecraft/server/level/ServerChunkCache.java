// Stand-in for the host's ServerChunkCache: records the chunk tickets it is given.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        level.store().tickets.add(type + " " + pos + " r" + radius + " " + value);
    }
}
