/*
 * Keeps one level's persistent flags and slot numbers, which are saved and loaded under the name
 * "nomoon_state". get returns the instance held by the level's data storage, building it with load
 * from a saved tag or with the no-argument constructor when none exists. Mutators change a field
 * and then call m_77762_; m_7176_ writes every field under the same keys that load reads.
 */
package com.selnenix.nomoon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class MoonStateData extends SavedData {
    /**
     * Name the level's data storage files this state under; changing it makes existing saves load
     * as new data.
     */
    private static final String NAME = "nomoon_state";
    private static final String ECLIPSE_ANNOUNCED = "EclipseAnnounced";
    private static final String MOON_ACCIDENT_COMPLETE = "MoonAccidentComplete";
    private static final String MOON_ACCIDENT_SLOT = "MoonAccidentSlot";
    private static final String FIRST_ENEMY_SPAWNED = "FirstEnemySpawned";
    private static final String LAST_AMBIENT_SLOT = "LastAmbientSlot";
    private static final String LAST_PROCESSED_SLOT = "LastProcessedSlot";
    private static final String STRUCTURES_GENERATED = "StructuresGenerated";
    private static final String BOSS_ARENA_BUILT = "BossArenaBuilt";

    private boolean eclipseAnnounced;
    private boolean moonAccidentComplete;
    private boolean firstEnemySpawned;
    private boolean structuresGenerated;
    private boolean bossArenaBuilt;
    /**
     * A newly constructed instance starts all three slot fields at -1, which is below every slot
     * number since slots come from non-negative tick counts divided by 600.
     */
    private long moonAccidentSlot = -1L;
    private long lastAmbientSlot = -1L;
    private long lastProcessedSlot = -1L;

    /**
     * Reads the same eight keys that m_7176_ writes; a new field has to be added to both, or it is
     * lost between saves.
     */
    public static MoonStateData load(CompoundTag tag) {
        MoonStateData data = new MoonStateData();
        data.eclipseAnnounced = tag.m_128471_(ECLIPSE_ANNOUNCED);
        data.moonAccidentComplete = tag.m_128471_(MOON_ACCIDENT_COMPLETE);
        data.moonAccidentSlot = tag.m_128454_(MOON_ACCIDENT_SLOT);
        data.firstEnemySpawned = tag.m_128471_(FIRST_ENEMY_SPAWNED);
        data.structuresGenerated = tag.m_128471_(STRUCTURES_GENERATED);
        data.bossArenaBuilt = tag.m_128471_(BOSS_ARENA_BUILT);
        data.lastAmbientSlot = tag.m_128454_(LAST_AMBIENT_SLOT);
        data.lastProcessedSlot = tag.m_128454_(LAST_PROCESSED_SLOT);
        return data;
    }

    public static MoonStateData get(ServerLevel level) {
        // load and new are passed as references and are called only when the level has not yet
        // loaded this data.
        return level.m_8895_().m_164861_(MoonStateData::load, MoonStateData::new, NAME);
    }

    public boolean isEclipseAnnounced() {
        return eclipseAnnounced;
    }

    public void markEclipseAnnounced() {
        this.eclipseAnnounced = true;
        // Every mutator in this class calls m_77762_ after changing a field; a new mutator should
        // do the same.
        m_77762_();
    }

    /**
     * Only this flag has a reset; every other boolean can be set but never cleared here.
     */
    public void resetEclipseAnnounced() {
        this.eclipseAnnounced = false;
        m_77762_();
    }

    public boolean isMoonAccidentComplete() {
        return moonAccidentComplete;
    }

    /**
     * Sets the flag and the slot together, so once the flag is true the slot is the one passed in.
     */
    public void markMoonAccidentComplete(long slot) {
        this.moonAccidentComplete = true;
        this.moonAccidentSlot = slot;
        m_77762_();
    }

    public long getMoonAccidentSlot() {
        return moonAccidentSlot;
    }

    public boolean isFirstEnemySpawned() {
        return firstEnemySpawned;
    }

    public void markFirstEnemySpawned() {
        this.firstEnemySpawned = true;
        m_77762_();
    }

    public boolean isStructuresGenerated() {
        return structuresGenerated;
    }

    public void markStructuresGenerated() {
        this.structuresGenerated = true;
        m_77762_();
    }

    public boolean isBossArenaBuilt() {
        return bossArenaBuilt;
    }

    public void markBossArenaBuilt() {
        this.bossArenaBuilt = true;
        m_77762_();
    }

    public long getLastAmbientSlot() {
        return lastAmbientSlot;
    }

    public void setLastAmbientSlot(long lastAmbientSlot) {
        this.lastAmbientSlot = lastAmbientSlot;
        m_77762_();
    }

    public long getLastProcessedSlot() {
        return lastProcessedSlot;
    }

    /**
     * Overwrites unconditionally; writing a lower slot is not rejected.
     */
    public void setLastProcessedSlot(long lastProcessedSlot) {
        this.lastProcessedSlot = lastProcessedSlot;
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_(ECLIPSE_ANNOUNCED, eclipseAnnounced);
        tag.m_128379_(MOON_ACCIDENT_COMPLETE, moonAccidentComplete);
        tag.m_128356_(MOON_ACCIDENT_SLOT, moonAccidentSlot);
        tag.m_128379_(FIRST_ENEMY_SPAWNED, firstEnemySpawned);
        tag.m_128379_(STRUCTURES_GENERATED, structuresGenerated);
        tag.m_128379_(BOSS_ARENA_BUILT, bossArenaBuilt);
        tag.m_128356_(LAST_AMBIENT_SLOT, lastAmbientSlot);
        tag.m_128356_(LAST_PROCESSED_SLOT, lastProcessedSlot);
        return tag;
    }
}
