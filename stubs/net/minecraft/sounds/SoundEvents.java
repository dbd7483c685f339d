// Stand-in for the host's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Unlike Minecraft, none of these is registered in the sound event registry; each is a plain
     * object holding its id.
     */
    public static final SoundEvent f_11687_ = SoundEvent.m_262824_(new ResourceLocation("ambient.cave"));
    public static final SoundEvent f_11851_ = SoundEvent.m_262824_(new ResourceLocation("entity.enderman.scream"));
    public static final SoundEvent f_11852_ = SoundEvent.m_262824_(new ResourceLocation("entity.enderman.teleport"));
    public static final SoundEvent f_11894_ = SoundEvent.m_262824_(new ResourceLocation("entity.ghast.scream"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("entity.wither.spawn"));
    public static final SoundEvent f_12316_ = SoundEvent.m_262824_(new ResourceLocation("entity.zombie.attack_wooden_door"));
    public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("entity.zombie.break_wooden_door"));
    public static final SoundEvent f_12404_ = SoundEvent.m_262824_(new ResourceLocation("entity.warden.heartbeat"));
    public static final SoundEvent f_12447_ = SoundEvent.m_262824_(new ResourceLocation("block.stone.place"));
    public static final SoundEvent f_12563_ = SoundEvent.m_262824_(new ResourceLocation("entity.wither.ambient"));
    public static final SoundEvent f_12635_ = SoundEvent.m_262824_(new ResourceLocation("block.wood.place"));
    public static final SoundEvent f_215762_ = SoundEvent.m_262824_(new ResourceLocation("ambient.basalt_deltas.mood"));
    public static final SoundEvent f_215771_ = SoundEvent.m_262824_(new ResourceLocation("entity.warden.roar"));
    public static final SoundEvent f_11705_ = SoundEvent.m_262824_(new ResourceLocation("entity.elder_guardian.curse"));
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(SoundEvent.m_262824_(new ResourceLocation("ambient.cave")));

    private SoundEvents() {}
}
