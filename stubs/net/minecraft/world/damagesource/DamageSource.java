// Stand-in for the host's DamageSource: a kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causing;

    public DamageSource(String msgId, Entity causing) {
        this.msgId = msgId;
        this.causing = causing;
    }
    /** Who is to blame (the shooter for a projectile). */
    public Entity m_7639_() { return causing; }

    @Override public String toString() { return "DamageSource(" + msgId + ")"; }
}
