// Stand-in for the host's Level: blocks, entities, time, sounds and particles of one dimension.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import standin.LevelStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    protected final ResourceKey<Level> dimension;
    protected final LevelStore store;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, LevelStore store, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.store = store;
        this.f_46443_ = clientSide;
        this.f_46441_ = random;
    }

    public LevelStore store() { return store; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public abstract MinecraftServer m_7654_();

    public DamageSources m_269111_() { return damageSources; }

    // ── time ──

    public long m_46467_() { return store.gameTime; }

    public long m_46468_() { return store.fixedTime != null ? store.fixedTime : store.dayTime; }

    /** Where the sun is: 0 at sunrise, 0.25 at noon, 0.5 at sunset, 0.75 at midnight. */
    private double sunPhase() { return (m_46468_() % 24000L) / 24000.0; }

    /** Height of the sun, 1 at noon and -1 at midnight. */
    private double sunHeight() { return Math.sin(sunPhase() * Math.PI * 2.0); }

    /** Night once the sun is well below the horizon. */
    public boolean m_46462_() { return sunHeight() < -0.1; }

    /** The sky's angle in turns, noon at 0. */
    public float m_46942_(float partialTick) {
        // Linear and ignoring partialTick; the game bends this fraction along a cosine curve,
        // agreeing only at points such as noon and midnight.
        double a = sunPhase() - 0.25;
        return (float) (a - Math.floor(a));
    }

    public int m_46941_() { return (int) (m_46468_() / 24000L % 8L + 8L) % 8; }

    public float m_104811_(float partialTick) { return (float) Math.max(0.0, Math.min(1.0, -sunHeight() * 2.0)) * 0.5F; }

    // ── blocks ──

    public int m_141937_() { return store.minY; }

    public int m_151558_() { return store.minY + store.height; }

    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    public BlockState m_8055_(BlockPos pos) { return store.get(pos); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        // Flags are ignored, with no neighbour updates, and true comes back even when the state is
        // unchanged, where the game's level gives false.
        store.set(pos, state);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        // Ignores drop and shows no break effects, unlike the game, which can spawn drops and
        // plays the break event.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), store.surface(pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    public BlockPos m_220360_() { return store.spawn; }

    // ── entities ──

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        // Returns true for an entity already listed, where the game's level refuses a duplicate
        // with false.
        if (!store.entities.contains(entity)) store.entities.add(entity);
        return true;
    }

    /** Stand-in: takes the entity out of the level's list. */
    public void removeEntity(Entity entity) { store.entities.remove(entity); }

    public List<Entity> allEntities() { return List.copyOf(store.entities); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(store.entities)) {
            if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    public abstract List<? extends Player> m_6907_();

    public Player m_45930_(Entity from, double maxDistance) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || !p.m_6084_()) continue;
            double d = p.m_20280_(from);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }
    // ── sounds and particles ──

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs the sound; except, volume and pitch are ignored.
        record("sound " + sound.m_11660_() + " (" + source.name().toLowerCase() + ") at " + pos, store.sounds);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        store.particles.add(particle + String.format(" at %.1f %.1f %.1f", x, y, z));
    }

    protected void record(String line, List<String> into) {
        into.add(line);
        standin.Host.log(dimension.m_135782_() + ": " + line);
    }
}
