/*
 * A client sound instance for the boss music: it takes the registered boss track in the ambient
 * category, repeats with no pause between loops and is not attenuated with distance.
 */
package com.selnenix.nomoon;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

// ═══ Música del boss ═══════════════════════════════════════════════
public final class SoulBossMusicInstance extends AbstractSoundInstance {

    public SoulBossMusicInstance() {
        super(ModSounds.SOUL_BOSS_MUSIC.get().m_11660_(),
                SoundSource.AMBIENT,
                SoundInstance.m_235150_());
        this.f_119573_ = 0.8f;
        this.f_119574_ = 1.0f;
        this.f_119578_ = true;   // Loop
        this.f_119579_ = 0;      // Sin delay entre loops
        this.f_119580_ = SoundInstance.Attenuation.NONE; // Sin atenuación por distancia
    }

}
