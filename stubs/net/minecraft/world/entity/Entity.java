// Stand-in for the host's Entity: position, rotation, box, synched data, ticks, saving.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public float f_19859_;
    public float f_19860_;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean invisible;
    private int remainingFireTicks;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    /** Stand-in: moves the entity to another level's list (used by teleports). */
    public void setLevel(Level level) { this.level = level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public RandomSource m_217043_() { return f_19796_; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public DamageSources m_269291_() { return level.m_269111_(); }

    protected void m_8097_() {}

    public SynchedEntityData m_20088_() { return f_19804_; }

    // ── position and rotation ──

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20188_() { return y + m_20192_(); }

    public float m_20192_() { return type.getHeight() * 0.85F; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public float m_20205_() { return type.getWidth(); }

    public float m_20206_() { return type.getHeight(); }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /**
     * Unlike Minecraft, where only collision in movement sets onGround, placing sets it when y is
     * under 0.01 above a whole number over a non-air block.
     */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        BlockPos below = BlockPos.m_274561_(x, y - 0.01, z);
        this.onGround = y - Math.floor(y) < 0.01 && !level.m_8055_(below).m_60795_();
    }

    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        this.yHeadRot = yRot;
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public float m_146908_() { return yRot; }

    public void m_146922_(float v) { this.yRot = v; }

    public float m_146909_() { return xRot; }

    /**
     * Clamps to -90..90 on every call, which Minecraft's setter does not do.
     */
    public void m_146926_(float v) { this.xRot = Math.max(-90F, Math.min(90F, v)); }

    public void m_5616_(float v) { this.yHeadRot = v; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { this.deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public boolean m_20096_() { return onGround; }

    /** The unit vector the entity looks along. */
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored; Minecraft blends previous and current rotation by it.
        double pitch = Math.toRadians(m_146909_());
        double yaw = Math.toRadians(-m_146908_());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction m_6350_() { return Direction.m_122364_(m_146908_()); }

    public double m_20280_(Entity o) { return m_20275_(o.x, o.y, o.z); }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }
    // ── life ──

    public void m_8119_() {}

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * The source and removal are ignored; Minecraft also lets sources that bypass invulnerability
     * through and treats removed entities as immune.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable; }

    public boolean m_20147_() { return invulnerable; }

    public void m_20331_(boolean v) { this.invulnerable = v; }

    public boolean m_6094_() { return false; }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean v) { this.noGravity = v; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean v) { this.invisible = v; }

    /**
     * No fire-protection reduction here, unlike Minecraft for living entities; 3 seconds becomes
     * 60 ticks unless more remain.
     */
    public void m_20254_(int seconds) { this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public int m_20094_() { return remainingFireTicks; }

    public boolean m_5833_() { return false; }

    /**
     * Only a water block at the feet counts, unlike Minecraft, which tracks water touching the
     * box.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60734_() == net.minecraft.world.level.block.Blocks.f_49990_; }

    /**
     * Unlike Minecraft, an empty stack still spawns here and no pickup delay is set.
     */
    public ItemEntity m_19983_(ItemStack stack) {
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public void m_6457_(ServerPlayer player) {}

    public void m_6452_(ServerPlayer player) {}

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ── saving ──

    protected void m_7380_(CompoundTag tag) {}

    protected void m_7378_(CompoundTag tag) {}

    /** Stand-in: the whole entity as a tag (position, rotation, id, then its own data). */
    public CompoundTag saveEntity() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(type.getKey()));
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void loadEntity(CompoundTag tag) {
        uuid = UUID.fromString(tag.m_128461_("UUID"));
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + String.format("[%.1f, %.1f, %.1f]", x, y, z);
    }
}
