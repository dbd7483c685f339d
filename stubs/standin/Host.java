// The stand-in's own: the loader (Forge's part). It sets the game folder, constructs the mod the
// way Forge does, registers its event subscribers, fires registration, attribute creation and
// client setup.
package standin;

import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Host {
    private static final List<String> LOG = new ArrayList<>();
    private static final String[] HOST_PACKAGES = {"net/minecraft/", "net/minecraftforge/", "com/mojang/", "standin/"};
    private static Object mod;
    private static IEventBus modBus;
    private static boolean clientSetUp;

    private Host() {}

    /** What the game printed, one line each. */
    public static synchronized void log(String line) {
        LOG.add(line);
        System.out.println("[game] " + line);
    }

    public static synchronized List<String> log() { return List.copyOf(LOG); }

    public static Object mod() { return mod; }

    /** Loads the mod once per JVM, as Forge does at game start. */
    public static synchronized void load(Path gameFolder, boolean client) {
        if (mod == null) {
            FMLPaths.setup(gameFolder);
            modBus = new EventBus();
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
            List<Class<?>> classes = modClasses();
            String modId = modId();
            for (Class<?> c : classes) {
                Mod m = c.getAnnotation(Mod.class);
                if (m == null || !m.value().equals(modId)) continue;
                try {
                    mod = construct(c, context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to create mod instance. ModID: " + modId, e);
                }
            }
            if (mod == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class found");
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's modid is never read here, unlike Forge, which registers only
                // the classes whose modid matches this mod.
                if (s == null || !List.of(s.value()).contains(client ? Dist.CLIENT : Dist.DEDICATED_SERVER)) continue;
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            // Only these three registries get a register event here, while Forge fires one for
            // every registry.
            modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
            modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
            modBus.post(attributes);
            attributes.collected().forEach(DefaultAttributes::put);
        }
        // Only client setup is fired here, while Forge also fires common setup before it.
        if (client && !clientSetUp) {
            clientSetUp = true;
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modBus.post(setup);
            setup.runEnqueued();
        }
    }

    private static Object construct(Class<?> c, FMLJavaModLoadingContext context) throws ReflectiveOperationException {
        try {
            return c.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            return c.getConstructor().newInstance();
        }
    }

    /** The mod id from META-INF/mods.toml. */
    static String modId() {
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Resources.read("META-INF/mods.toml"));
        if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
        return m.group(1);
    }

    /** Every class in the folder that holds META-INF/mods.toml, the host's own left out. */
    static List<Class<?>> modClasses() {
        List<Class<?>> out = new ArrayList<>();
        try {
            URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    if (Stream.of(HOST_PACKAGES).anyMatch(rel::startsWith)) continue;
                    out.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
