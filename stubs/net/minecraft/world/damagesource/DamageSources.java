// Stand-in for the host's DamageSources: the damage kinds the mod and the stand-in use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob); }

    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }

    /**
     * The projectile is dropped here and in the two below; Minecraft keeps it as direct entity.
     */
    public DamageSource m_269390_(Entity thrown, Entity owner) { return new DamageSource("thrown", owner); }

    public DamageSource m_269418_(Entity arrow, Entity owner) { return new DamageSource("arrow", owner); }

    public DamageSource m_269453_(Entity fireball, Entity owner) { return new DamageSource("fireball", owner); }

    public DamageSource m_269548_() { return new DamageSource("lightningBolt", null); }

    public DamageSource m_269341_() { return new DamageSource("genericKill", null); }

    public DamageSource m_269264_() { return new DamageSource("generic", null); }
}
