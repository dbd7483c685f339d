// Stand-in for the host's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("levitation");
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    public static final MobEffect f_216964_ = new MobEffect("darkness");

    private MobEffects() {}
}
