// Stand-in for Forge's FMLPaths: folders under the game folder the loader sets.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return gameDir.resolve(relative).toAbsolutePath().normalize(); }

    /** Stand-in: the loader sets the game folder before the mod loads. */
    public static void setup(Path gameFolder) { gameDir = gameFolder; }
}
