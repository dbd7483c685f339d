// Stand-in for the host's ParticleTypes: the particles the mod adds.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:witch");

    private ParticleTypes() {}
}
