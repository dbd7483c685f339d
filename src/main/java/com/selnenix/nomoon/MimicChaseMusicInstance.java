/*
 * Does the same setup as MenuMusicInstance but for the MIMIC_CHASE event: AMBIENT source,
 * Attenuation.NONE so distance does not lower it, and fixed values for the other inherited fields.
 */
package com.selnenix.nomoon;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public final class MimicChaseMusicInstance extends AbstractSoundInstance {

    public MimicChaseMusicInstance() {
        super(ModSounds.MIMIC_CHASE.get().m_11660_(), SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.f_119573_ = 1.0f;
        this.f_119574_ = 1.0f;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }
}
