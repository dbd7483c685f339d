/*
 * An invisible mob that players cannot damage and that lasts 400 ticks. It follows the nearest
 * player within 20 blocks, gives that player an effect within 10 blocks, and hits for 4 at most
 * once per 20 ticks within 5 blocks. All logic runs server-side in m_8119_. lifeTicks is saved, so
 * the lifetime survives a reload, while damageTimer starts again at zero.
 */
package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class FogEntity extends Monster {
    /**
     * Squared radii, so they compare directly with m_20280_ without a square root.
     */
    private static final double DAMAGE_RANGE_SQ = 5.0D * 5.0D;
    private static final double FOG_RANGE_SQ = 10.0D * 10.0D;
    private static final int DAMAGE_INTERVAL = 20;
    private static final int LIFETIME_TICKS = 20 * 20; // 20 seconds
    /**
     * Counts down to zero; at zero the next hit in range is allowed.
     */
    private int damageTimer = 0;
    private int lifeTicks = 0;

    public FogEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21530_();
        this.m_6842_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.18D)
                .m_22268_(Attributes.f_22277_, 20.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_() {
        // Goals are custom in tick()
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (this.m_9236_() instanceof ServerLevel level) {
            // Invisibility is reapplied every tick; effect f_19609_ is renewed for 100 ticks only
            // when it is missing.
            this.m_6842_(true);
            if (!this.m_21023_(MobEffects.f_19609_)) {
                this.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0, false, false));
            }
            if (damageTimer > 0) damageTimer--;

            lifeTicks++;
            // 400 ticks; the mob is discarded and this tick stops.
            if (lifeTicks >= LIFETIME_TICKS) {
                this.m_146870_();
                return;
            }

            // Follow and attack players
            Player target = level.m_45930_(this, 20.0D);
            if (target != null) {
                this.m_21563_().m_24960_(target, 30.0F, 30.0F);
                this.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 0.7D);
                // Within 10 blocks, the effect f_216964_ is refreshed for 60 ticks each tick, with
                // its particles and icon hidden.
                if (this.m_20280_(target) < FOG_RANGE_SQ) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false, false));
                }
                // 4 damage with a mob-attack source; setting damageTimer to 20 spaces hits at
                // least one second apart.
                if (damageTimer == 0 && this.m_20280_(target) < DAMAGE_RANGE_SQ) {
                    target.m_6469_(level.m_269111_().m_269333_(this), 4.0F);
                    damageTimer = DAMAGE_INTERVAL;
                }
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage attributed to a player is refused outright; other damage goes through the normal
        // path.
        if (source.m_7639_() instanceof Player) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_20145_() { return true; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.lifeTicks = tag.m_128451_("LifeTicks");
    }
}
