/*
 * A thrown sword that moves itself each tick. It starts at the owner with the given direction
 * scaled by 1.8 as velocity, tests for a hit along its path, then moves and loses 0.03 of vertical
 * speed per tick. Hitting a living entity other than its owner deals 6 damage and removes it;
 * hitting a block removes it; otherwise it goes after 60 ticks.
 */
package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Espada lanzada como proyectil
public final class SwordProjectile extends Projectile {

    private static final float DAMAGE = 6.0f;

    /**
     * Takes the type directly and leaves owner, position and velocity unset.
     */
    public SwordProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public SwordProjectile(Level level, LivingEntity owner, Vec3 direction) {
        super(ModEntities.SWORD_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.m_6027_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        // A unit direction, as SoulBossEntity passes, gives a speed of 1.8 blocks per tick.
        this.m_20256_(direction.m_82490_(1.8));
    }

    @Override
    protected void m_8097_() { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 pos   = this.m_20182_();
        Vec3 delta = this.m_20184_();
        // The target position is taken from the velocity at the start of the tick, before any hit
        // or gravity changes it.
        Vec3 nextPos = pos.m_82549_(delta);

        // Hits are tested before moving. A hit that removes the sword ends the tick, so no motion
        // or gravity is applied on that tick; one on a non-living entity lets it fly on.
        HitResult hit = ProjectileUtil.m_278158_(this, e -> this.m_5603_(e));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
            if (this.m_213877_()) return;
        }

        this.m_146884_(nextPos);
        // Vertical speed falls by 0.03 each tick, e.g. 0 then -0.03 then -0.06.
        this.m_20256_(delta.m_82520_(0, -0.03, 0)); // Gravedad leve

        // Desaparecer tras 3 segundos
        if (this.f_19797_ > 60) this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity hit = result.m_82443_();
        // Non-living hits and hits on the owner do nothing, so the boss's own sword cannot damage
        // it and passes on.
        if (hit instanceof LivingEntity le && hit != this.m_19749_()) {
            le.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), DAMAGE);
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.m_146870_();
    }

    @Override
    public boolean m_20068_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }

    @Override
    public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
