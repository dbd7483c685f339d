/*
 * Starts a server in an empty folder and checks that the loader's config folder is dir/config,
 * that nomoon.properties is made with chance 25 and hard mode false, and that every change is
 * clamped to 0 to 100 and saved. file reads the properties from disk on each call, so the checks
 * see what was written, not what is held in memory.
 */
package com.selnenix.nomoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Settings in the config folder the loader sets; a missing file is made with the defaults. */
class SettingsTest {
    @TempDir
    static Path dir;

    static Properties file() throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(FMLPaths.CONFIGDIR.get().resolve("nomoon.properties"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    void missingFileIsCreatedAndEveryChangeClampedAndWrittenBack() throws IOException {
        Game.startServer(dir);
        assertEquals(dir.resolve("config").toAbsolutePath(), FMLPaths.CONFIGDIR.get());
        assertEquals(25, NoMoonSettings.getEventChancePercent());
        assertFalse(NoMoonSettings.isHardMode());
        assertEquals("25", file().getProperty("eventChancePercent"));
        assertEquals("false", file().getProperty("hardMode"));

        // 150 clamps to 100; adjusting that by -130 gives -30, which clamps to 0.
        NoMoonSettings.setEventChancePercent(150);
        assertEquals(100, NoMoonSettings.getEventChancePercent());
        NoMoonSettings.adjustEventChancePercent(-130);
        assertEquals(0, NoMoonSettings.getEventChancePercent());
        NoMoonSettings.setHardMode(true);
        assertEquals("0", file().getProperty("eventChancePercent"));
        assertEquals("true", file().getProperty("hardMode"));
        NoMoonSettings.resetEventChancePercent();
        assertEquals("25", file().getProperty("eventChancePercent"));
    }
}
