/*
 * Turns world time into a moon stage and a fixed event for each 600-tick slot of game time. Stages
 * below MOONLESS_STAGE pick between LIFT and CROSS; at that stage an event is picked only while
 * eclipseActive holds, from TORCHES, WATER, RED_FLASH and REDUCE_RENDER_DISTANCE. The pick hashes
 * the slot number with a salt, so any caller asking about the same slot gets the same answer,
 * while the chance setting decides whether the slot fires at all.
 */
package com.selnenix.nomoon;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public final class MoonMath {
    public static final int MOONLESS_STAGE = 7;
    public static final int EVENT_SLOT_TICKS = 600;
    public static final int FLASH_DURATION_TICKS = 100;
    public static final int REDUCED_RENDER_DISTANCE = 12;
    public static final int MIN_RENDER_DISTANCE = 2;

    private static final long EVENT_SALT = 0x6E6F6D6F6F6E4CL;
    private static final long PRELUDE_EVENT_SALT = 0x7072656C756465L;

    public enum MoonEventType {
        NONE,
        TORCHES,
        WATER,
        RED_FLASH,
        REDUCE_RENDER_DISTANCE,
        LIFT,
        CROSS
    }

    private MoonMath() {
    }

    public static int moonStage(Level level) {
        // Whole days elapsed, at 24000 ticks per day; the remainder of the day is discarded.
        long day = level.m_46468_() / 24000L;
        int phase = (int) (day % 8L);
        // phase runs 0 to 7, so phase + 1 runs 1 to 8 before the bounds of 1 and 7 are applied.
        return (int) Mth.m_14036_(phase + 1, 1.0f, 7.0f);
    }

    public static boolean eclipseActive(Level level) {
        return moonStage(level) >= MOONLESS_STAGE && level.m_46462_();
    }

    public static long currentSlot(Level level) {
        return level.m_46467_() / EVENT_SLOT_TICKS;
    }

    public static int slotTick(Level level) {
        return (int) (level.m_46467_() % EVENT_SLOT_TICKS);
    }

    /**
     * The prelude and main tables use different salts, so the same slot can fire in one and not
     * the other.
     */
    public static MoonEventType eventFor(Level level) {
        int stage = moonStage(level);
        if (stage < MOONLESS_STAGE) {
            return preludeEventForSlot(currentSlot(level));
        }
        if (!eclipseActive(level)) {
            return MoonEventType.NONE;
        }
        return eventForSlot(currentSlot(level));
    }

    public static MoonEventType eventForSlot(long slot) {
        // Slot 0 and slot 1 differ in one input bit but come out of mix64 unrelated, so events do
        // not follow the slot sequence.
        long mixed = mix64(slot ^ EVENT_SALT);
        if (!shouldTrigger(mixed)) {
            return MoonEventType.NONE;
        }
        // Four possibilities, equal weight: torches/water/red flash/render distance.
        return switch ((int) ((mixed >>> 2) & 3L)) {
            case 0 -> MoonEventType.TORCHES;
            case 1 -> MoonEventType.WATER;
            case 2 -> MoonEventType.RED_FLASH;
            default -> MoonEventType.REDUCE_RENDER_DISTANCE;
        };
    }

    private static MoonEventType preludeEventForSlot(long slot) {
        long mixed = mix64(slot ^ PRELUDE_EVENT_SALT);
        if (!shouldTrigger(mixed)) {
            return MoonEventType.NONE;
        }
        // Bit 2 of the mixed value picks between the two prelude events with equal weight.
        return (mixed >>> 2 & 1L) == 0L ? MoonEventType.LIFT : MoonEventType.CROSS;
    }

    /**
     * Settings of 0 or less never fire and 100 or more always fire. Otherwise floorMod keeps
     * negative mixed values in 0 to 99; with 25, a remainder of 24 fires and one of 25 does not.
     */
    private static boolean shouldTrigger(long mixed) {
        int chancePercent = NoMoonSettings.getEventChancePercent();
        if (chancePercent <= 0) {
            return false;
        }
        if (chancePercent >= 100) {
            return true;
        }
        return Math.floorMod(mixed, 100L) < chancePercent;
    }

    /**
     * Applies the SplitMix64 finalizer: xor-shifts and multiplies spread every input bit over the
     * whole 64-bit result.
     */
    private static long mix64(long value) {
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        value ^= value >>> 31;
        return value;
    }
}
