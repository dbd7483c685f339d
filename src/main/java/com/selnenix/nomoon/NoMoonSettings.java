/*
 * Holds the event chance and the hard-mode flag as static values backed by nomoon.properties in
 * the config directory. The static block loads the file when the class is first used, and writes
 * defaults if the file is absent. Every setter rewrites the whole file. Write failures are
 * dropped, so the in-memory values stay current even when the file is not updated.
 */
package com.selnenix.nomoon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.util.Mth;
import net.minecraftforge.fml.loading.FMLPaths;

public final class NoMoonSettings {
    private static final String FILE_NAME = "nomoon.properties";
    private static final String EVENT_CHANCE_KEY = "eventChancePercent";
    private static final String HARD_MODE_KEY = "hardMode";
    private static final int DEFAULT_EVENT_CHANCE_PERCENT = 25;

    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    private static int eventChancePercent = DEFAULT_EVENT_CHANCE_PERCENT;
    private static boolean hardMode = false;

    static {
        load();
    }

    private NoMoonSettings() { }

    public static int getEventChancePercent() {
        return eventChancePercent;
    }

    public static void setEventChancePercent(int chancePercent) {
        eventChancePercent = Mth.m_14045_(chancePercent, 0, 100);
        save();
    }

    public static boolean isHardMode() {
        return hardMode;
    }

    public static void setHardMode(boolean enabled) {
        hardMode = enabled;
        save();
    }

    public static void adjustEventChancePercent(int delta) {
        // Relies on setEventChancePercent to clamp, so 95 + 10 is stored as 100.
        setEventChancePercent(eventChancePercent + delta);
    }

    public static void resetEventChancePercent() {
        setEventChancePercent(DEFAULT_EVENT_CHANCE_PERCENT);
    }

    private static void load() {
        if (!Files.exists(CONFIG_FILE)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(CONFIG_FILE)) {
            properties.load(inputStream);
            String value = properties.getProperty(EVENT_CHANCE_KEY);
            if (value != null) {
                // A number outside 0..100 is clamped on load, so 250 becomes 100. Non-numeric text
                // throws NumberFormatException, which skips the hardMode read below, so that flag
                // stays false.
                eventChancePercent = Mth.m_14045_(Integer.parseInt(value.trim()), 0, 100);
            }
            String hm = properties.getProperty(HARD_MODE_KEY);
            if (hm != null) {
                // Boolean.parseBoolean returns true only for "true", ignoring case; any other text
                // turns hard mode off.
                hardMode = Boolean.parseBoolean(hm.trim());
            }
        } catch (IOException | NumberFormatException ignored) {
            // Only the chance is reset here; hardMode keeps whatever was parsed before the
            // failure.
            eventChancePercent = DEFAULT_EVENT_CHANCE_PERCENT;
        }
    }

    private static void save() {
        Properties properties = new Properties();
        properties.setProperty(EVENT_CHANCE_KEY, Integer.toString(eventChancePercent));
        properties.setProperty(HARD_MODE_KEY, Boolean.toString(hardMode));

        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            try (OutputStream outputStream = Files.newOutputStream(CONFIG_FILE)) {
                properties.store(outputStream, "No Moon event settings");
            }
        } catch (IOException ignored) {
        }
    }
}
