package com.selnenix.nomoon;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * Client-side sound instance for the paranoia sound.
 *
 * <p>When {@code loop = true}, loops at 0.7 volume and sets {@code f_119578_} (looping flag).
 * When {@code loop = false}, plays once at 0.5 volume.
 */
public final class ParanoiaInstance extends AbstractSoundInstance {

    public ParanoiaInstance(boolean loop) {
        // Uses the ambient channel, so that slider scales both volumes.
        super(
                ModSounds.PARANOIA.get().m_11660_(),
                SoundSource.AMBIENT,
                SoundInstance.m_235150_()
        );
        this.f_119573_ = loop ? 0.7F : 0.5F;
        this.f_119574_ = 1.0F;
        this.f_119578_ = loop;
        this.f_119579_ = 0;
        // With no attenuation the sound plays at the same volume wherever the listener stands.
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }
}
