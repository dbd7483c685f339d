// Stand-in for the host's DamageSource: a kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(String msgId, Entity direct, Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
    }

    public String m_19385_() { return msgId; }

    /** Who is to blame (the shooter for a projectile). */
    public Entity m_7639_() { return causing; }

    /** What actually hit. */
    public Entity m_7640_() { return direct; }

    @Override public String toString() { return "DamageSource(" + msgId + ")"; }
}
