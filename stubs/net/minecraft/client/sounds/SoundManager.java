// Stand-in for the host's SoundManager: keeps the playing instances; ids resolve through sounds.json.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import standin.Resources;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** Stand-in: every sound id played, in order. */
    public final List<ResourceLocation> history = new ArrayList<>();

    /** Plays the instance if its event is declared in its namespace's sounds.json (else it is silent). */
    public void m_120367_(SoundInstance sound) {
        ResourceLocation id = sound.m_7904_();
        String file = "assets/" + id.m_135827_() + "/sounds.json";
        if (!id.m_135827_().equals("minecraft")) {
            if (!Resources.exists(file)) return;
            JsonObject sounds = JsonParser.parseString(Resources.read(file)).getAsJsonObject();
            if (!sounds.has(id.m_135815_())) {
                standin.Host.log("Unable to play unknown soundEvent: " + id);
                return;
            }
        }
        playing.add(sound);
        history.add(id);
        standin.Host.log("client sound " + id + " (" + sound.m_8070_().name().toLowerCase() + ")");
    }

    public void m_120399_(SoundInstance sound) { playing.remove(sound); }

    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }

    /** Stops by id and/or channel; null matches any. */
    public void m_120386_(ResourceLocation id, SoundSource source) {
        playing.removeIf(s -> (id == null || id.equals(s.m_7904_())) && (source == null || source == s.m_8070_()));
    }
    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** Stand-in: the blank sound files are short, so a sound that does not loop ends with the tick. */
    public void tick() { playing.removeIf(s -> !s.m_7775_()); }
}
