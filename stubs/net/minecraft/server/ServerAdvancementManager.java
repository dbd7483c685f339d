// Stand-in for the host's ServerAdvancementManager: advancements read from data/*/advancements.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import standin.Resources;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        for (String ns : Resources.list("data").keySet()) {
            for (Map.Entry<String, Path> f : Resources.list("data/" + ns + "/advancements").entrySet()) {
                if (!f.getKey().endsWith(".json")) continue;
                String path = f.getKey().substring(0, f.getKey().length() - 5);
                JsonObject o = JsonParser.parseString(Resources.read("data/" + ns + "/advancements/" + f.getKey())).getAsJsonObject();
                ResourceLocation id = new ResourceLocation(ns, path);
                // Only criterion names are kept; Minecraft also reads the parent, display, rewards
                // and requirements.
                advancements.put(id, new Advancement(id, o.getAsJsonObject("criteria").keySet()));
            }
        }
    }

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
