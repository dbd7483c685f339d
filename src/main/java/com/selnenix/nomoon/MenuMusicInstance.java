/*
 * Builds a sound instance for the MENU_MUSIC event in the AMBIENT source with Attenuation.NONE, so
 * its volume does not fall with the listener's distance; the other inherited fields get fixed
 * values.
 */
package com.selnenix.nomoon;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public final class MenuMusicInstance extends AbstractSoundInstance {

    public MenuMusicInstance() {
        super(ModSounds.MENU_MUSIC.get().m_11660_(), SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.f_119573_ = 1.0f;
        this.f_119574_ = 1.0f;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }
}
