/*
 * Checks how nomoon.properties is read at load: a value that is not a number gives the default 25
 * and leaves the file as written, and 250 is clamped to 100. The settings class reads its file
 * once per class load, so the second test points FMLPaths at another folder and loads a new copy
 * of NoMoonSettings through its own class loader.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** A file read at start: out-of-range values clamp, a non-number falls back to 25. */
class SettingsBadFileTest {
    @TempDir
    static Path dir;

    @Test
    void nonNumberFallsBackToDefault() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/nomoon.properties"), "eventChancePercent=lots\nhardMode=true\n");
        Game.startServer(dir);
        assertEquals(25, NoMoonSettings.getEventChancePercent());
        // The bad file is not rewritten with the default; its text is unchanged.
        assertEquals("eventChancePercent=lots\nhardMode=true\n", Files.readString(dir.resolve("config/nomoon.properties")));
    }

    @Test
    void outOfRangeValueIsClampedOnLoad() throws IOException {
        Path other = dir.resolve("other");
        // The class loads once per JVM, so this reads the file through a fresh class loader.
        Files.createDirectories(other.resolve("config"));
        Files.writeString(other.resolve("config/nomoon.properties"), "eventChancePercent=250\n");
        net.minecraftforge.fml.loading.FMLPaths.setup(other);
        assertEquals(100, freshSettingsChance());
    }

    static int freshSettingsChance() {
        // With no parent, this loader defines only NoMoonSettings itself, from that class's code
        // location, so its static setup runs again; every other class comes from the test's
        // loader, so FMLPaths and its new folder are shared.
        try (java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] {
                NoMoonSettings.class.getProtectionDomain().getCodeSource().getLocation()}, null) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals(NoMoonSettings.class.getName())) return findClass(name);
                return SettingsBadFileTest.class.getClassLoader().loadClass(name);
            }
        }) {
            return (int) loader.loadClass(NoMoonSettings.class.getName()).getMethod("getEventChancePercent").invoke(null);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
