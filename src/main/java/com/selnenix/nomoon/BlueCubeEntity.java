package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Entidad inmóvil e invulnerable. NO ataca.
 * Al tocar al jugador teletransporta a Wasteland y desaparece.
 */
public final class BlueCubeEntity extends Mob {

    public BlueCubeEntity(EntityType<? extends BlueCubeEntity> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_21530_();
        // The host's hurt checks m_6673_, which reads the invulnerable flag and never calls the
        // m_20147_ override below, so without the flag any damage kills the 1-health cube.
        this.m_20331_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 1.0)
            .m_22268_(Attributes.f_22279_, 0.0)
            .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        AABB box = this.m_20191_().m_82400_(0.1);
        // The first ServerPlayer in the box is sent to Wasteland and the cube is removed at once.
        // The return stops the loop there, so any other player touching the cube in the same pass
        // stays where they are.
        for (Player player : this.m_9236_().m_45976_(Player.class, box)) {
            // Only ServerPlayer instances can be handed to sendToWasteland; any other Player found
            // in the box is skipped.
            if (player instanceof ServerPlayer sp) {
                WastelandDimension.sendToWasteland(sp);
                this.m_146870_();
                return;
            }
        }
    }

    @Override
    public boolean m_6094_() { return false; }

    // Invulnerable
    @Override
    public boolean m_20147_() { return true; }

    @Override
    protected void m_8099_() { }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }

    @Override
    public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
