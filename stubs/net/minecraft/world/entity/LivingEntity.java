// Stand-in for the host's LivingEntity: health, attributes, effects, hurt and death.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;
    private boolean dead;
    private boolean fallFlying;
    private int invulnerableTime;
    private float lastHurt;
    public int f_20916_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = net.minecraft.world.entity.ai.attributes.DefaultAttributes.m_22297_(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_);
    }

    public AttributeMap m_21204_() { return attributes; }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }

    public void m_21153_(float v) { this.health = Math.max(0F, Math.min(v, m_21233_())); }

    /** Health is saved with the entity and read back, as the host does. */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { super.m_7380_(tag); tag.m_128350_("Health", health); }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** Stand-in: back to life at full health, as a respawned player. */
    public void revive() {
        dead = false;
        m_21153_(m_21233_());
    }

    @Override public boolean m_6084_() { return !m_213877_() && health > 0F; }

    /** Dead or dying: no health left. */
    public boolean m_21224_() { return health <= 0F; }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        if (invulnerableTime > 0) invulnerableTime--;
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tickDown()) it.remove();
        }
        m_6842_(m_21023_(net.minecraft.world.effect.MobEffects.f_19609_));
        if (!m_9236_().f_46443_) m_8107_();
    }

    /** The AI step: mobs think and move here. */
    public void m_8107_() {}

    // ── effects ──

    public boolean m_7292_(MobEffectInstance effect) {
        // A new effect replaces any of the same kind outright, while Minecraft first checks that
        // it can apply and then keeps the stronger or longer one.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    // ── hands ──

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }

    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    // ── flight ──

    public boolean m_21255_() { return fallFlying; }

    /** Stand-in: starts or ends fall-flying (the elytra). */
    public void setFallFlying(boolean v) { this.fallFlying = v; }

    // ── hurt and death ──

    /**
     * As on the host, a blow gives 20 ticks of invulnerable time; while more than 10 remain, a
     * further blow counts only for what it exceeds the last one.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || dead || health <= 0F) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            f_20916_ = 10;
        }
        lastHurt = amount;
        float armor = m_21230_();
        // Armor cuts a flat share here, up to 20 points, while Minecraft also weighs toughness and
        // the size of the blow.
        float taken = dealt * (1F - Math.min(20F, armor) / 25F);
        m_21153_(health - taken);
        if (health <= 0F) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        // The event's result is ignored here, while Forge lets a cancelled death event stop the
        // death.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        dead = true;
        if (m_9236_() instanceof ServerLevel) {
            // Looting is always 0 here, while Minecraft works it out from the killer.
            m_7472_(source, 0, source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
        }
        onDeathRemoved();
    }

    /** Stand-in: what happens to the body once dead; mobs leave the level. */
    protected void onDeathRemoved() { m_146870_(); }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHitByPlayer) {}

    public void m_6074_() { m_6469_(m_269291_().m_269341_(), Float.MAX_VALUE); }

    /** Whether nothing solid stands between the two eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        double dist = from.m_82554_(to);
        int steps = (int) Math.ceil(dist * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_(i / (double) steps));
            // Any non-air block blocks sight here, sampled every quarter block, while Minecraft
            // traces collision shapes and gives up beyond 128 blocks.
            if (!m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274446_(p)).m_60795_()) return false;
        }
        return true;
    }
}
