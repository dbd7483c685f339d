// Stand-in for the host's MusicManager: the game's own background music, played on the MUSIC channel.
package net.minecraft.client.sounds;

public class MusicManager {
    private boolean playing;

    public void m_120186_() { playing = false; }

    public boolean isPlaying() { return playing; }

    public void startPlaying() { playing = true; }
}
