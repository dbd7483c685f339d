/*
 * A boss mob whose behaviour all runs in its per-tick method on the server. Each tick it shows a
 * boss bar to players within 60 blocks and switches once into phase 2 at half health. It then
 * keeps or finds a target, walks toward it and fires arrows, fireballs, melee hits and thrown
 * swords, each gated by its own countdown. The phase flag and skin number are synced data that
 * SoulBossRenderer reads on the client. On death it drops one shard per nearby player, and loading
 * restores the phase with its speed, damage and bar look.
 */
package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// ============================================================
// BOSS — SoulBossEntity
// Fase 1: ataca con flechas, bolas de fuego, espada y espadas lanzadas
// Fase 2: se transforma aleatoriamente en Look o Mimic, más rápido y fuerte
// ============================================================

public final class SoulBossEntity extends Monster {

    /**
     * Synced so the client renderer can pick texture, scale and render type; it starts false and
     * is set true only by activatePhase2 or by loading a saved true.
     */
    public static final EntityDataAccessor<Boolean> PHASE2 =
            SynchedEntityData.m_135353_(SoulBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Stays 0 through phase 1; in phase 2 the renderer draws 1 with the look texture and any other
     * value with the mimic texture.
     */
    public static final EntityDataAccessor<Integer> SKIN_TYPE =
            SynchedEntityData.m_135353_(SoulBossEntity.class, EntityDataSerializers.f_135028_); // 0=alma 1=look 2=mimic

    /**
     * Feeds the max health attribute, so with the default the phase 2 threshold is 100 and the bar
     * starts full at 200/200.
     */
    private static final double MAX_HP = 200.0;

    /**
     * Countdowns in ticks, lowered by one each server tick while alive; an attack fires when its
     * counter reads 0 and then resets to the current phase's cooldown. All start at 0 and are not
     * saved, so after spawning or reloading every attack is ready on the first tick a target is
     * held.
     */
    private int arrowTimer = 0;
    private int fireTimer  = 0;
    private int swordTimer = 0;
    private int throwSwordTimer = 0;

    /**
     * Built only on the server side, so it stays null on the client; every use below is guarded
     * for that.
     */
    private ServerBossEvent bossBar;

    public SoulBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 100;
        this.m_21530_();
        if (!level.f_46443_) {
            this.bossBar = new ServerBossEvent(
                    Component.m_237113_("§4§lSoul Boss"),
                    BossEvent.BossBarColor.RED,
                    BossEvent.BossBarOverlay.NOTCHED_10);
        }
    }

    // ---- Atributos ----
    public static AttributeSupplier.Builder createAttributes() {
        // Max health comes from MAX_HP; the second and third values are the ones phase 2 raises to
        // 0.55 and 14.0.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_,   MAX_HP)
                .m_22268_(Attributes.f_22279_,   0.3D)
                .m_22268_(Attributes.f_22281_,   10.0D)
                .m_22268_(Attributes.f_22277_,   40.0D)
                .m_22268_(Attributes.f_22278_,   1.0D)
                .m_22268_(Attributes.f_22284_,   8.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults before any saved or phase data apply: phase 1 with skin 0.
        this.f_19804_.m_135372_(PHASE2,    false);
        this.f_19804_.m_135372_(SKIN_TYPE, 0);
    }

    public boolean isPhase2()    { return this.f_19804_.m_135370_(PHASE2); }
    public int getSkinType()     { return this.f_19804_.m_135370_(SKIN_TYPE); }

    // Sin goals: todo el comportamiento se controla en el tick
    @Override protected void m_8099_() { }

    // ---- Tick ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client copies stop here, so bar updates, targeting and attacks exist only on the server.
        if (this.m_9236_().f_46443_) return;

        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        // A dying boss (no health left, its body still there for the death animation) neither
        // shows its bar again nor attacks.
        if (this.m_21224_()) return;

        // Actualizar boss bar
        if (this.bossBar != null) {
            // Progress is health over max health, e.g. 150 of 200 gives 0.75.
            this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
            for (ServerPlayer sp : sl.m_6907_()) {
                // The distance is compared against a squared value, so 60 * 60 means 60 blocks;
                // players are added or removed every tick as they cross that radius.
                if (this.m_20280_(sp) < 60 * 60) this.bossBar.m_6543_(sp);
                else                              this.bossBar.m_6539_(sp);
            }
        }

        // Check Fase 2
        if (!this.isPhase2() && this.m_21223_() <= this.m_21233_() * 0.5f) {
            // Fires once when health drops to half or below, e.g. 100 of 200; the flag it sets
            // makes this check false afterwards. It runs before the cooldowns are chosen, so
            // attacks on the same tick already use phase 2 timings.
            this.activatePhase2(sl);
        }

        // Timers de ataque
        if (arrowTimer  > 0) arrowTimer--;
        if (fireTimer   > 0) fireTimer--;
        if (swordTimer  > 0) swordTimer--;
        if (throwSwordTimer > 0) throwSwordTimer--;

        LivingEntity target = this.m_5448_();
        // With no live target it takes the nearest player within 40 blocks and returns, so it
        // neither moves nor attacks until the next tick, though the timers above still count down.
        if (target == null || !target.m_6084_()) {
            // Buscar target cercano
            Player nearest = sl.m_45930_(this, 40);
            if (nearest != null) this.m_6710_(nearest);
            return;
        }

        // Mirar al target
        this.m_21563_().m_24960_(target, 30f, 30f);

        // Moverse hacia el target
        double speed = isPhase2() ? 0.55 : 0.38;
        // Movement is reissued toward the target's current position every tick, at 0.55 in phase 2
        // and 0.38 otherwise.
        this.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);

        // Cooldowns según fase
        int arrowCd   = isPhase2() ? 40  : 60;
        // Cooldowns in ticks; at 20 ticks per second arrows come every 3 seconds in phase 1 and
        // every 2 in phase 2.
        int fireCd    = isPhase2() ? 60  : 100;
        int swordCd   = isPhase2() ? 15  : 20;
        int throwSwordCd = isPhase2() ? 80 : 160;

        // Disparar flechas
        if (arrowTimer == 0) {
            this.shootArrow(sl, target);
            arrowTimer = arrowCd;
        }

        // Bola de fuego
        if (fireTimer == 0) {
            this.shootFireball(sl, target);
            fireTimer = fireCd;
        }

        // Ataque melee
        double dist = this.m_20280_(target);
        // Melee needs the target within 3.5 blocks (squared 12.25) and an idle sword timer; dmg of
        // 10 or 14 is dealt through its own damage call after m_7327_.
        if (dist < 3.5 * 3.5 && swordTimer == 0) {
            float dmg = isPhase2() ? 14f : 10f;
            this.m_7327_(target);
            target.m_6469_(sl.m_269111_().m_269333_(this), dmg);
            swordTimer = swordCd;
            // Pitch is randomised between 0.8 and 1.2.
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.5f, 0.8f + sl.f_46441_.m_188501_() * 0.4f);
        }

        // Lanzar espada
        if (throwSwordTimer == 0 && sl.f_46441_.m_188503_(isPhase2() ? 3 : 5) == 0) {
            // Even with its timer at 0 the throw needs a random roll to hit, 1 in 5 per tick in
            // phase 1 and 1 in 3 in phase 2, so the gap between throws is the cooldown plus a
            // random wait.
            this.throwSword(sl, target);
            throwSwordTimer = throwSwordCd;
        }
    }

    // ---- Fase 2 ----
    private void activatePhase2(ServerLevel sl) {
        // Setting the flag first is what stops the tick from calling this again.
        this.f_19804_.m_135381_(PHASE2, true);
        // Elegir skin aleatorio
        this.f_19804_.m_135381_(SKIN_TYPE, sl.f_46441_.m_188499_() ? 1 : 2); // 1=Look 2=Mimic
        // Velocidad más alta
        if (this.m_21051_(Attributes.f_22279_) != null)
            this.m_21051_(Attributes.f_22279_).m_22100_(0.55);
        // Daño más alto
        if (this.m_21051_(Attributes.f_22281_) != null)
            this.m_21051_(Attributes.f_22281_).m_22100_(14.0);
        // Sonido
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 2.0f, 0.5f);
        // Title and colour are not stored anywhere, which is why loading reapplies them when the
        // saved phase is 2.
        if (this.bossBar != null) {
            this.bossBar.m_6456_(Component.m_237113_("§4§l★ Soul Boss - FASE 2 ★"));
            this.bossBar.m_6451_(BossEvent.BossBarColor.PURPLE);
        }
        // Aviso a jugadores
        for (ServerPlayer sp : sl.m_6907_()) {
            // Same 60 block radius as the bar, so only players who can see the bar get the
            // warning.
            if (this.m_20280_(sp) < 60 * 60)
                sp.m_213846_(Component.m_237113_("§4§l§oEl Soul Boss ha entrado en su FASE 2!"));
        }
    }

    // ---- Ataques ----
    private void shootArrow(ServerLevel sl, LivingEntity target) {
        // Aim is the unit vector from the boss's eye position to the target's, with 0.1 added to
        // its vertical part; phase 2 launches faster (2.5 against 1.8).
        Arrow arrow = new Arrow(sl, this);
        Vec3 dir = target.m_146892_().m_82546_(this.m_146892_()).m_82541_();
        arrow.m_6686_(dir.f_82479_, dir.f_82480_ + 0.1, dir.f_82481_,
                isPhase2() ? 2.5f : 1.8f, 1.0f);
        arrow.m_5602_(this);
        if (isPhase2()) arrow.m_20254_(3);
        sl.m_7967_(arrow);
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11687_, SoundSource.HOSTILE, 1.0f, 1.0f + sl.f_46441_.m_188501_() * 0.2f);
    }

    private void shootFireball(ServerLevel sl, LivingEntity target) {
        // The fireball gets the same eye-to-eye unit direction, then its position is reset to the
        // boss's x and z before it is added to the world.
        Vec3 dir = target.m_146892_().m_82546_(this.m_146892_()).m_82541_();
        SmallFireball fireball = new SmallFireball(sl, this, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        fireball.m_6027_(this.m_20185_(), this.m_20188_(), this.m_20189_());
        sl.m_7967_(fireball);
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 0.8f + sl.f_46441_.m_188501_() * 0.4f);
    }

    private void throwSword(ServerLevel sl, LivingEntity target) {
        Vec3 dir = target.m_146892_().m_82546_(this.m_146892_()).m_82541_();
        // The projectile scales this unit direction by 1.8 itself.
        SwordProjectile proj = new SwordProjectile(sl, this, dir);
        sl.m_7967_(proj);
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.5f, 0.6f + sl.f_46441_.m_188501_() * 0.3f);
    }

    // ---- Muerte ----
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // One shard per player within 60 blocks, dropped at the boss: three nearby players give
        // three shards, none give none.
        super.m_7472_(source, looting, recentlyHit);
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Dejar un Soul Shard junto al cuerpo por cada jugador cercano
            for (ServerPlayer sp : sl.m_6907_()) {
                if (this.m_20280_(sp) < 60 * 60) {
                    this.m_19983_(new ItemStack(ModItems.SOUL_SHARD.get()));
                    sp.m_213846_(Component.m_237113_("§6§lEl Soul Boss ha caido. Usa el Soul Shard para escapar."));
                }
            }
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        // The bar is emptied of players and switched off; the dying check in the tick keeps it
        // from being filled again.
        super.m_6667_(cause);
        if (this.bossBar != null) {
            this.bossBar.m_7706_();
            this.bossBar.m_8321_(false);
        }
    }

    // ---- Cliente ve boss bar ----
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players who come to see the boss get the bar here as well as through the distance loop
        // in the tick; the method below takes it away again.
        if (this.bossBar != null) this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (this.bossBar != null) this.bossBar.m_6539_(player);
    }

    public boolean m_6094_() { return false; } // No se puede empujar

    // ---- Guardar / cargar estado ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the phase and skin are saved; attack timers restart at 0 on load.
        tag.m_128379_("Phase2",  this.isPhase2());
        tag.m_128405_("SkinType",this.getSkinType());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores the synced fields first, then re-applies the phase 2 speed and damage values and
        // the phase 2 bar.
        this.f_19804_.m_135381_(PHASE2,    tag.m_128471_("Phase2"));
        this.f_19804_.m_135381_(SKIN_TYPE, tag.m_128451_("SkinType"));
        if (this.isPhase2() && this.m_21051_(Attributes.f_22279_) != null) {
            this.m_21051_(Attributes.f_22279_).m_22100_(0.55);
            this.m_21051_(Attributes.f_22281_).m_22100_(14.0);
        }
        // The bar exists only on the server instance, so this restores the phase 2 title and
        // purple colour there.
        if (this.isPhase2() && this.bossBar != null) {
            this.bossBar.m_6456_(Component.m_237113_("§4§l★ Soul Boss - FASE 2 ★"));
            this.bossBar.m_6451_(BossEvent.BossBarColor.PURPLE);
        }
    }
}
