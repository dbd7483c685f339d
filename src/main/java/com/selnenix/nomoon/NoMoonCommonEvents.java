/*
 * Runs the mod's server-side world events through Forge event handlers and a loop that runs once
 * per server tick. onServerTick takes the level from m_129783_() and advances the moon schedule at
 * most once per new MoonMath slot. That schedule covers the eclipse sound, the scares before the
 * moonless stage, the ghost chat script and the first enemy. The loop then runs separate
 * countdowns, each of which spawns at most one entity near a player, and checks players in the
 * Wasteland, Prison and World Real levels for ways out. Moon progress lives in MoonStateData,
 * while the spawn timers and the ghost and advancement flags are static fields that start fresh
 * whenever the class loads. The death and respawn handlers work as a pair: they pass a flag
 * through the player's persisted data.
 */
package com.selnenix.nomoon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "nomoon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NoMoonCommonEvents {
    private NoMoonCommonEvents() {
    }

    // ── Black Cube spawn timer ──
    private static final int BLACK_CUBE_SPAWN_INTERVAL = 200;
    /**
     * Counts completed server ticks; once it reaches its interval it goes back to 0 and one spawn
     * attempt runs. Like every timer here it is a plain static, so it is not saved and starts
     * again at 0 whenever the class loads.
     */
    private static int blackCubeSpawnTimer = 0;

    // ── Other entity spawn timers ──
    private static final int OBSERVER_SPAWN_INTERVAL = 600;
    private static int observerSpawnTimer = 0;
    private static final int MIMIC_SPAWN_INTERVAL = 1200;
    private static int mimicSpawnTimer = 0;
    private static final int LOOK_SPAWN_INTERVAL = 800;
    private static int lookSpawnTimer = 0;
    private static final int BLUE_CUBE_SPAWN_INTERVAL = 400;
    private static int blueCubeSpawnTimer = 0;
    /**
     * Maps a player UUID to the server tick count recorded when that player arrives in World Real;
     * onPlayerChangeDimension drops the entry on any move elsewhere.
     */
    private static final Map<UUID, Long> worldRealEntryTick = new HashMap<>();
    private static final int BROKEN_SPAWN_INTERVAL = 1400;
    private static int brokenSpawnTimer = 0;
    // ── Fog spawn timer ──
    private static final int FOG_SPAWN_INTERVAL = 900;
    private static int fogSpawnTimer = 0;
    // ── Face spawn timer ──
    private static final int FACE_SPAWN_INTERVAL = 700;
    private static int faceSpawnTimer = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in a START and an END phase; acting only on END makes every counter
        // below advance exactly once per server tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerLevel level = server.m_129783_();
        if (level == null) return;

        MoonStateData state = MoonStateData.get(level);
        long currentSlot = MoonMath.currentSlot(level);
        // Comparing against the stored last slot makes this block run once per slot, not once per
        // tick. Example: slots 5, 5, 6 run it at 5 and at 6 only, and a slot lower than the stored
        // one runs nothing.
        if (currentSlot > state.getLastProcessedSlot()) {
            state.setLastProcessedSlot(currentSlot);
            // The event type is read once, before any state changes below, so both switches use
            // the same value.
            MoonMath.MoonEventType eventType = MoonMath.eventFor(level);

            // The announced flag limits the sound to one slot per eclipse. The same slot is stored
            // as the moon accident slot, which spawnFirstEnemy's condition is later compared
            // against.
            if (MoonMath.eclipseActive(level) && !state.isEclipseAnnounced()) {
                for (ServerPlayer p : level.m_6907_()) {
                    level.m_5594_(null, p.m_20183_(), SoundEvents.f_11913_, SoundSource.AMBIENT, 4.0F, 0.85F + level.f_46441_.m_188501_() * 0.3F);
                }
                state.markEclipseAnnounced();
                state.markMoonAccidentComplete(currentSlot);
            }

            // The flag is cleared only after the eclipse ends and the stage falls back below
            // MOONLESS_STAGE, so a later eclipse can be announced again.
            if (!MoonMath.eclipseActive(level) && state.isEclipseAnnounced() && MoonMath.moonStage(level) < MoonMath.MOONLESS_STAGE) {
                state.resetEclipseAnnounced();
            }

            // Before the moonless stage: ambient scares while m_46462_() holds, plus the LIFT and
            // CROSS events.
            if (MoonMath.moonStage(level) < MoonMath.MOONLESS_STAGE) {
                if (level.m_46462_()) {
                    playPreAccidentAmbient(level, state, currentSlot);
                }
                switch (eventType) {
                    case LIFT -> liftEvent(level);
                    case CROSS -> crossEvent(level);
                    default -> {}
                }
                // 4-й удар: призрачное сообщение
                if (MoonMath.moonStage(level) == 4 && !state.isEclipseAnnounced()) {
                    ghostPlayerMessage(level, state, currentSlot);
                }
            } else {
                // Moon stage 7 and later
                if (state.isMoonAccidentComplete() && !state.isFirstEnemySpawned() && currentSlot > state.getMoonAccidentSlot()) {
                    spawnFirstEnemy(level, state);
                }
                switch (eventType) {
                    case TORCHES -> torchEvent(level);
                    case WATER -> waterEvent(level);
                    default -> {}
                }
            }
        }

        // Генерация структур
        if (!state.isStructuresGenerated()) {
            // The flag is set only after all three builds, so generation is retried every tick
            // until one run completes.
            generateStructures(level, state);
        }

        // ── Black Cube ambient ──
        blackCubeSpawnTimer++;
        if (blackCubeSpawnTimer >= BLACK_CUBE_SPAWN_INTERVAL) {
            blackCubeSpawnTimer = 0;
            trySpawnBlackCubes(level);
        }

        // ── Observer ──
        observerSpawnTimer++;
        if (observerSpawnTimer >= OBSERVER_SPAWN_INTERVAL) {
            observerSpawnTimer = 0;
            // The m_46462_() check happens only on the tick the timer fires; if it fails, that
            // round is lost and the next try comes 600 ticks later, not on the next tick.
            if (level.m_46462_()) trySpawnObservers(level);
        }

        // ── Mimic ──
        mimicSpawnTimer++;
        if (mimicSpawnTimer >= MIMIC_SPAWN_INTERVAL) {
            mimicSpawnTimer = 0;
            trySpawnMimics(level);
        }

        // ── Look ──
        lookSpawnTimer++;
        if (lookSpawnTimer >= LOOK_SPAWN_INTERVAL) {
            lookSpawnTimer = 0;
            if (level.m_46462_()) trySpawnLook(level);
        }

        // ── Blue Cube ──
        blueCubeSpawnTimer++;
        if (blueCubeSpawnTimer >= BLUE_CUBE_SPAWN_INTERVAL) {
            blueCubeSpawnTimer = 0;
            trySpawnBlueCubes(level);
        }

        // ── Broken ──
        brokenSpawnTimer++;
        if (brokenSpawnTimer >= BROKEN_SPAWN_INTERVAL) {
            brokenSpawnTimer = 0;
            if (level.m_46462_()) trySpawnBroken(level);
        }

        // ── Fog ──
        fogSpawnTimer++;
        if (fogSpawnTimer >= FOG_SPAWN_INTERVAL) {
            fogSpawnTimer = 0;
            // Fog needs both the m_46462_() check and hard mode on the firing tick.
            if (level.m_46462_() && NoMoonSettings.isHardMode()) trySpawnFog(level);
        }

        // ── Face ──
        faceSpawnTimer++;
        if (faceSpawnTimer >= FACE_SPAWN_INTERVAL) {
            faceSpawnTimer = 0;
            if (level.m_46462_()) trySpawnFace(level);
        }

        // ── Animal stare behavior ──
        animalStareTimer++;
        // Every 40 ticks: animals stare only in hard mode, while the pet stare always runs.
        if (animalStareTimer >= 40) {
            animalStareTimer = 0;
            if (NoMoonSettings.isHardMode()) makeAnimalsStare(level);
            makePetsStareAtEntities(level);
        }

        // Проверка выхода из Wasteland
        ServerLevel wastelandLevel = server.m_129880_(WastelandDimension.WASTELAND_KEY);
        if (wastelandLevel != null) {
            checkWastelandEscape(wastelandLevel);
        }

        // Проверка Elytra Block дебаффа
        checkElytraBlock(level);

        // Проверка выхода из Prison
        ServerLevel prisonLevel = server.m_129880_(PrisonDimension.PRISON_KEY);
        if (prisonLevel != null) {
            checkPrisonEscape(prisonLevel);
        }

        ServerLevel worldRealLevel = server.m_129880_(WorldRealDimension.WORLD_REAL_KEY);
        if (worldRealLevel != null) {
            // The bedrock check runs before the fall check, and both use and clear the same
            // nomoon_wr_entry key. If the first clears it, the second finds the key missing,
            // writes a fresh tick and skips, so a player is not sent twice in one tick.
            checkWorldRealBedrock(worldRealLevel);
            checkWorldRealEscape(worldRealLevel);
        }
    }

    // ── Black Cube spawn ──
    private static void trySpawnBlackCubes(ServerLevel level) {
        // At most one cube per call. Players outside Level.f_46428_ are skipped, a failed spot
        // moves on to the next player, and the first successful spawn breaks out of the loop.
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            // The cap is 2 in hard mode and 1 otherwise. The count uses a box spanning ±30,000,000
            // horizontally and -512..512 vertically, so cubes anywhere in that span count, not
            // just those near this player.
            int max = NoMoonSettings.isHardMode() ? 2 : 1;
            long count = level.m_6443_(BlackCubeEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).size();
            if (count >= max) return;
            RandomSource rng = level.f_46441_;
            // Picks a point on a 20-block ring: angle π/2 gives cos 0 and sin 1, so the offset is
            // (0, 0, 20). The heightmap lookup then replaces the height with the surface of that
            // column.
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            int offX = (int) Math.round(Math.cos(angle) * 20);
            int offZ = (int) Math.round(Math.sin(angle) * 20);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            // If the m_46739_ check fails here, the next player gets a try instead of the call
            // giving up.
            if (!level.m_46739_(spawnPos)) continue;
            BlackCubeEntity cube = ModEntities.BLACK_CUBE.get().m_20615_(level);
            if (cube == null) continue;
            // Adding 0.5 centres the entity on the block; yaw is random and pitch is 0.
            cube.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(cube);
            break;
        }
    }

    private static void trySpawnObservers(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            // Only one observer may exist; finding any ends the call.
            if (!level.m_6443_(ObserverEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).isEmpty()) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            // m_188503_(n) stays within 0..n-1, since it is used to index GHOST_NAMES by its
            // length, so the distance is 30..50 blocks.
            int dist = 30 + rng.m_188503_(21);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            ObserverEntity observer = ModEntities.OBSERVER.get().m_20615_(level);
            if (observer == null) continue;
            observer.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(observer);
            break;
        }
    }

    private static void trySpawnMimics(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            if (!level.m_6443_(MimicEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).isEmpty()) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            // Distance 25..40 blocks.
            int dist = 25 + rng.m_188503_(16);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            MimicEntity mimic = ModEntities.MIMIC.get().m_20615_(level);
            if (mimic == null) continue;
            // setDisguise gets 0 or 1, and the disguise and fake name are set before the entity
            // joins the level.
            mimic.setDisguise(rng.m_188503_(2));
            mimic.assignFakeName(rng);
            mimic.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(mimic);
            break;
        }
    }

    private static void trySpawnLook(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            if (!level.m_6443_(LookEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).isEmpty()) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            // Distance 20..34 blocks.
            int dist = 20 + rng.m_188503_(15);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            LookEntity look = ModEntities.LOOK.get().m_20615_(level);
            if (look == null) continue;
            look.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(look);
            break;
        }
    }

    private static void trySpawnFace(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            if (!level.m_6443_(FaceEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).isEmpty()) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            // Distance 15..29 blocks.
            int dist = 15 + rng.m_188503_(15);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            FaceEntity face = ModEntities.FACE.get().m_20615_(level);
            if (face == null) continue;
            // Unlike the others, the Face is placed half a block above the surface height.
            face.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_() + 0.5D, spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(face);
            break;
        }
    }

    /**
     * Static, so the ghost script plays at most once per class load, across all players and slots;
     * MoonStateData keeps no record of it.
     */
    private static boolean ghostMessageSent = false;
    private static final String[] GHOST_NAMES = {
        "Kael_404", "_mirrorself", "xX_Void_Xx", "Player_404", "null_user"
    };

    /**
     * Sends the join line at once and schedules nine more, at 3, 5, 8, 11, 14, 16, 18, 20 and 22
     * seconds. These delays are wall-clock milliseconds, not ticks.
     */
    private static void ghostPlayerMessage(ServerLevel level, MoonStateData state, long currentSlot) {
        if (ghostMessageSent) return;
        if (!level.m_46462_()) return;
        // The flag is set before anything is sent, so a later call at stage 4 cannot start a
        // second script while this one is still pending.
        ghostMessageSent = true;
        RandomSource rng = level.f_46441_;
        // One name is picked and captured by every delayed lambda, so all of the first five
        // messages use it.
        String name = GHOST_NAMES[rng.m_188503_(GHOST_NAMES.length)];

        // Серия сообщений с задержками через планировщик
        MinecraftServer srv = level.m_7654_();
        // 1. Entered game
        for (ServerPlayer sp : level.m_6907_()) {
            sp.m_213846_(Component.m_237113_("§e" + name + " se ha unido al juego"));
        }
        // 2. Greeting
        CompletableFuture.delayedExecutor(3000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§7<§f" + name + "§7> §fHola"));
            }
        });
        // 3. Server alive?
        CompletableFuture.delayedExecutor(5000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§7<§f" + name + "§7> §fNo me imagine que este Sv sigue vivo"));
            }
        });
        // 4. Cursed server warning
        CompletableFuture.delayedExecutor(8000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§7<§f" + name + "§7> §fOye si vez que el server esta maldito"));
            }
        });
        // 5. Ghost leaves
        CompletableFuture.delayedExecutor(11000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§e" + name + " ha abandonado el juego"));
            }
        });
        // 6. moon joined
        CompletableFuture.delayedExecutor(14000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§e§omoon se ha unido al juego"));
            }
        });
        // 7. moon first lore message
        CompletableFuture.delayedExecutor(16000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§7<§4moon§7> §cTu Debes Estar Solo"));
            }
        });
        // 8. moon lore message
        CompletableFuture.delayedExecutor(18000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§7<§4moon§7> §cNo quiero Que te ayuden"));
            }
        });
        // 9. moon lore message — Quiero Que Sufras
        CompletableFuture.delayedExecutor(20000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§7<§4moon§7> §cQuiero Que Sufras"));
            }
        });
        // 10. moon leaves
        CompletableFuture.delayedExecutor(22000L, TimeUnit.MILLISECONDS, srv).execute(() -> {
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§e§omoon ha abandonado el juego"));
            }
        });
    }

    // ── Запрет сна при Face/Observer/Mimic рядом ──
    @SubscribeEvent
    public static void onPlayerSleep(net.minecraftforge.event.entity.player.SleepingLocationCheckEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The searches use the player's box grown by 20 on every side. The || chain stops at the
        // first true condition, so the stage check runs only when none of the three entities is
        // found.
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        // Если рядом Face, Observer, или revealed Mimic — нельзя спать
        boolean blocked = !sl.m_6443_(FaceEntity.class, player.m_20191_().m_82400_(20), e -> true).isEmpty()
            || !sl.m_6443_(ObserverEntity.class, player.m_20191_().m_82400_(20), e -> true).isEmpty()
            || !sl.m_6443_(MimicEntity.class, player.m_20191_().m_82400_(20), MimicEntity::isRevealed).isEmpty()
            || MoonMath.moonStage(sl) >= 3;
        if (blocked) {
            // The result and the message are set only when blocked; otherwise the event is left as
            // it came.
            event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
            player.m_213846_(Component.m_237113_("§c§oNo puedes dormir. Algo te observa."));
        }
    }

    // ── Fog spawn ──
    private static void trySpawnFog(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            int maxFog = NoMoonSettings.isHardMode() ? 2 : 1;
            long count = level.m_6443_(FogEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).size();
            if (count >= maxFog) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            // Distance 15..24 blocks.
            int dist = 15 + rng.m_188503_(10);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            FogEntity fog = ModEntities.FOG.get().m_20615_(level);
            if (fog == null) continue;
            fog.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(fog);
            break;
        }
    }

    // ── Animal and pet stare timer ──
    private static int animalStareTimer = 0;

    // ── Animals near players stare at them ──
    private static void makeAnimalsStare(ServerLevel level) {
        // Every Animal passing m_6084_ inside the player's box grown by 20 gets its look control
        // aimed at that player. An animal near two players ends up facing the later one in the
        // list.
        for (ServerPlayer player : level.m_6907_()) {
            level.m_6443_(net.minecraft.world.entity.animal.Animal.class,
                player.m_20191_().m_82400_(20), LivingEntity::m_6084_
            ).forEach(a -> {
                a.m_21563_().m_24960_(player, 30.0f, 30.0f);
                a.m_21573_().m_26573_();
            });
        }
    }

    /**
     * Static and set on the first award, so pet_stare is granted through this method at most once
     * per class load, to whichever player triggers it first.
     */
    private static boolean petAdvancementGiven = false;

    private static void makePetsStareAtEntities(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            // Find a scary mob nearby
            LivingEntity scary = null;
            // Look entities take priority: the Observer search within 30 runs only when none is
            // found, and only the first entity of a list is used.
            var looks = level.m_6443_(LookEntity.class, player.m_20191_().m_82400_(30), e -> true);
            if (!looks.isEmpty()) scary = looks.get(0);
            if (scary == null) {
                var observers = level.m_6443_(ObserverEntity.class, player.m_20191_().m_82400_(30), e -> true);
                if (!observers.isEmpty()) scary = observers.get(0);
            }
            if (scary == null) continue;
            // Make wolves and cats stare at it
            LivingEntity target = scary;
            level.m_6443_(net.minecraft.world.entity.animal.Wolf.class,
                player.m_20191_().m_82400_(20), w -> w.m_6084_() && w.m_21824_()
            ).forEach(w -> w.m_21563_().m_24960_(target, 30.0f, 30.0f));
            level.m_6443_(net.minecraft.world.entity.animal.Cat.class,
                player.m_20191_().m_82400_(20), c -> c.m_6084_() && c.m_21824_()
            ).forEach(c -> c.m_21563_().m_24960_(target, 30.0f, 30.0f));
            // Pet stare advancement
            if (!petAdvancementGiven) {
                var petWolves = level.m_6443_(net.minecraft.world.entity.animal.Wolf.class,
                    player.m_20191_().m_82400_(20), w -> w.m_6084_() && w.m_21824_());
                var petCats = level.m_6443_(net.minecraft.world.entity.animal.Cat.class,
                    player.m_20191_().m_82400_(20), c -> c.m_6084_() && c.m_21824_());
                if (!petWolves.isEmpty() || !petCats.isEmpty()) {
                    // The flag is set before the advancement lookup, so even if pet_stare cannot
                    // be found, the award is never attempted again.
                    petAdvancementGiven = true;
                    var adv = level.m_7654_().m_129889_().m_136041_(
                        new net.minecraft.resources.ResourceLocation("nomoon", "pet_stare"));
                    if (adv != null) {
                        var progress = player.m_8960_().m_135996_(adv);
                        // When the advancement is not yet done, every remaining criterion is
                        // awarded, which completes it in one step.
                        if (!progress.m_8193_()) {
                            for (String criterion : progress.m_8219_()) {
                                player.m_8960_().m_135988_(adv, criterion);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Structures go around the point from m_220360_(): the village 150 blocks out at villageAngle,
     * the camp 250 out at villageAngle + 0.7π (126°), and the farm 200 out at villageAngle + 1.4π
     * (252°). The (int) casts truncate toward zero, so villageAngle = 0 gives (150, 0), (-146, 202)
     * and (-61, -190).
     */
    private static void generateStructures(ServerLevel level, MoonStateData state) {
        BlockPos spawn = level.m_220360_();
        RandomSource rng = level.f_46441_;
        double villageAngle = rng.m_188500_() * Math.PI * 2.0D;
        BlockPos villagePos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_7918_((int) (Math.cos(villageAngle) * 150), 0, (int) (Math.sin(villageAngle) * 150)));
        NoMoonStructures.buildMiniVillage(level, villagePos);
        double campAngle = villageAngle + Math.PI * 0.7;
        BlockPos campPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_7918_((int) (Math.cos(campAngle) * 250), 0, (int) (Math.sin(campAngle) * 250)));
        NoMoonStructures.buildSlaveCamp(level, campPos);
        double farmAngle = villageAngle + Math.PI * 1.4;
        BlockPos farmPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_7918_((int) (Math.cos(farmAngle) * 200), 0, (int) (Math.sin(farmAngle) * 200)));
        NoMoonStructures.buildAbandonedFarm(level, farmPos);
        // Marked only after all three builds; until then onServerTick calls this again on each
        // tick.
        state.markStructuresGenerated();
    }

    // ── Broken ──
    private static void trySpawnBroken(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            // Only one Broken may exist in the level; distance 35..54 blocks.
            if (!level.m_6443_(BrokenEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).isEmpty()) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            int dist = 35 + rng.m_188503_(20);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            BrokenEntity broken = ModEntities.BROKEN.get().m_20615_(level);
            if (broken == null) continue;
            broken.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(broken);
            break;
        }
    }

    // ── Blue Cube ──
    private static void trySpawnBlueCubes(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) continue;
            if (!level.m_6443_(BlueCubeEntity.class, new AABB(-30_000_000, -512, -30_000_000, 30_000_000, 512, 30_000_000), e -> true).isEmpty()) return;
            RandomSource rng = level.f_46441_;
            double angle = rng.m_188500_() * Math.PI * 2.0D;
            // Distance 25..39 blocks.
            int dist = 25 + rng.m_188503_(15);
            int offX = (int) Math.round(Math.cos(angle) * dist);
            int offZ = (int) Math.round(Math.sin(angle) * dist);
            BlockPos base = player.m_20183_().m_7918_(offX, 0, offZ);
            BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
            if (!level.m_46739_(spawnPos)) continue;
            BlueCubeEntity cube = ModEntities.BLUE_CUBE.get().m_20615_(level);
            if (cube == null) continue;
            cube.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, rng.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(cube);
            break;
        }
    }

    // ── Elytra Block debuff check ──
    private static void checkElytraBlock(ServerLevel level) {
        // Runs every tick for players where m_21255_() holds. A revealed Mimic within 30 blocks,
        // or a chasing Broken within 40, ends the flight.
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_21255_()) continue;
            boolean blocked = !level.m_6443_(MimicEntity.class, player.m_20191_().m_82400_(30), MimicEntity::isRevealed).isEmpty();
            // The Broken search runs only when no revealed Mimic was found.
            if (!blocked) blocked = !level.m_6443_(BrokenEntity.class, player.m_20191_().m_82400_(40), BrokenEntity::isChasing).isEmpty();
            if (blocked) {
                player.m_36321_(); // stopFallFlying
                // Horizontal speed drops to a tenth and vertical speed becomes at most -0.1, so
                // the player falls: motion (2.0, 0.5, -1.0) becomes (0.2, -0.1, -0.1).
                player.m_20334_(player.m_20184_().f_82479_ * 0.1, Math.min(player.m_20184_().f_82480_, -0.1), player.m_20184_().f_82481_ * 0.1);
                // Sent on every tick the player is caught, not once per flight.
                player.m_213846_(Component.m_237113_("§cERROR: not found fly"));
            }
        }
    }

    // ── Track player entering World Real ──
    @SubscribeEvent
    public static void onPlayerChangeDimension(net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Arrival in World Real records the server's tick count; any other destination drops the
        // entry.
        if (event.getTo().equals(WorldRealDimension.WORLD_REAL_KEY)) {
            var server = player.m_20194_();
            if (server != null) worldRealEntryTick.put(player.m_20148_(), server.m_129921_());
        } else {
            worldRealEntryTick.remove(player.m_20148_());
        }
    }

    // ── World Real: bedrock → straight escape ──
    private static void checkWorldRealBedrock(ServerLevel worldReal) {
        // currentTick is the server's tick count, or 0 with no server, and the 60-tick wait below
        // is measured against it.
        long currentTick = worldReal.m_7654_() != null ? worldReal.m_7654_().m_129921_() : 0;
        List<ServerPlayer> players = new ArrayList<>(worldReal.m_6907_());
        for (ServerPlayer player : players) {
            // The first tick a player is seen here only stamps the entry tick; the floor checks
            // start on later ticks.
            if (!player.getPersistentData().m_128441_("nomoon_wr_entry")) {
                player.getPersistentData().m_128356_("nomoon_wr_entry", currentTick);
                continue;
            }
            long entryTick = player.getPersistentData().m_128454_("nomoon_wr_entry");
            // Waits 60 ticks, 3 seconds at the usual 20 ticks per second, after the stamp.
            if (currentTick - entryTick < 60L) continue;

            BlockPos feetPos = player.m_20183_();
            BlockPos belowFeet = feetPos.m_7495_();
            boolean triggerTP = false;

            // Стоит на bedrock
            if (worldReal.m_8055_(belowFeet).m_60713_(Blocks.f_50752_)) {
                triggerTP = true;
            }
            // На уровне дна (y <= 2 и на земле)
            if (feetPos.m_123342_() <= 2 && player.m_20096_()) {
                triggerTP = true;
            }

            // Both triggers also need m_20096_(). Standing on the f_50752_ block counts only while
            // it holds, and at y = 2 or below with it true, the player is sent even without that
            // block underneath.
            if (triggerTP && player.m_20096_()) {
                // The key is removed before sending, so the next time the player is seen here a
                // new stamp and wait begin.
                player.getPersistentData().m_128473_("nomoon_wr_entry");
                player.m_213846_(Component.m_237113_("§4§o...el suelo cede bajo tus pies..."));
                BossVoidDimension.sendToBossVoid(player);
            }
        }
    }

    // ── Respawn to World Real on death ──
    @SubscribeEvent
    public static void onPlayerDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        // Only deaths inside the bedrock void level set the flag.
        if (sl.m_46472_().equals(BossVoidDimension.BEDROCK_VOID_KEY)) {
            // The flag is written to the persisted part of the data, the part the respawned player
            // keeps, so it can still be read later in onPlayerRespawn.
            CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
            persisted.m_128379_("nomoon_respawn_world_real", true);
            // Writing the compound back under the same key keeps the stored entry holding the
            // flag.
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // The flag is cleared before the send, so one death in the void gives one trip to World
        // Real.
        if (persisted.m_128471_("nomoon_respawn_world_real")) {
            persisted.m_128473_("nomoon_respawn_world_real");
            WorldRealDimension.sendToWorldReal(player);
        }
    }

    // ── World Real: escape via fall (track entry tick) ──
    private static void checkWorldRealEscape(ServerLevel worldReal) {
        long currentTick = worldReal.m_7654_() != null ? worldReal.m_7654_().m_129921_() : 0;
        // Walks a copy of the player list, so sending players away inside the loop does not change
        // the list being iterated.
        List<ServerPlayer> players = new ArrayList<>(worldReal.m_6907_());
        for (ServerPlayer player : players) {
            if (!player.getPersistentData().m_128441_("nomoon_wr_entry")) {
                player.getPersistentData().m_128356_("nomoon_wr_entry", currentTick);
                continue;
            }
            long entryTick = player.getPersistentData().m_128454_("nomoon_wr_entry");
            long ticksInDim = currentTick - entryTick;
            if (ticksInDim < 60L) continue; // 3 второй защита от teleport "мимолета"
            // Going below y = -5 after the wait sends the player on; at y = -4.9 nothing happens
            // yet.
            if (player.m_20186_() < -5.0D) {
                player.getPersistentData().m_128473_("nomoon_wr_entry");
                player.m_213846_(Component.m_237113_("§4§o...caes hacia algo peor..."));
                BossVoidDimension.sendToBossVoid(player);
            }
        }
    }

    private static void checkWastelandEscape(ServerLevel wasteland) {
        List<ServerPlayer> players = new ArrayList<>(wasteland.m_6907_());
        for (ServerPlayer player : players) {
            // Checked every tick at the block under each player's feet position, using a copied
            // list so sending players away does not disturb the loop.
            if (WastelandDimension.isEscapeBlock(wasteland, player.m_20183_())) {
                WastelandDimension.sendToOverworld(player);
            }
        }
    }

    private static void checkPrisonEscape(ServerLevel prisonLevel) {
        List<ServerPlayer> players = new ArrayList<>(prisonLevel.m_6907_());
        for (ServerPlayer player : players) {
            BlockPos feet = player.m_20183_();
            // Same per-tick rule as the Wasteland: standing on an escape block returns the player
            // at once.
            if (PrisonDimension.isEscapeBlock(prisonLevel, feet)) {
                PrisonDimension.sendToOverworld(player);
            }
        }
    }

    /**
     * For each player, scans a box 17 wide, 7 high and 17 deep (dx and dz -8..8, dy -3..3), which
     * is 2,023 positions per player per TORCHES slot. Each f_50081_ block becomes f_50016_ or
     * f_50174_ on a coin flip.
     */
    private static void torchEvent(ServerLevel level) {
        RandomSource random = level.f_46441_;

        for (ServerPlayer player : level.m_6907_()) {
            BlockPos origin = player.m_20183_();
            for (int dx = -8; dx <= 8; ++dx) {
                for (int dy = -3; dy <= 3; ++dy) {
                    for (int dz = -8; dz <= 8; ++dz) {
                        BlockPos pos = origin.m_7918_(dx, dy, dz);
                        BlockState state = level.m_8055_(pos);
                        if (state.m_60713_(Blocks.f_50081_)) {
                            if (random.m_188499_()) {
                                level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                            } else {
                                level.m_46597_(pos, Blocks.f_50174_.m_49966_());
                            }
                        } else if (state.m_60713_(Blocks.f_50082_)) {
                            // Сохраняем направление стены
                            net.minecraft.core.Direction facing = state.m_61143_(net.minecraft.world.level.block.WallTorchBlock.f_58119_);
                            // The WallTorchBlock facing value is carried over, so the replacement
                            // stays on the same wall.
                            level.m_46597_(pos, Blocks.f_50123_.m_49966_()
                                .m_61124_(net.minecraft.world.level.block.WallTorchBlock.f_58119_, facing));
                        }
                    }
                }
            }
        }
    }

    /**
     * Up to 5 placements per player per WATER slot, one below m_151558_(). Each x and z is the
     * origin plus m_188503_(13) minus 6, so an origin x of 100 gives 94..106.
     */
    private static void waterEvent(ServerLevel level) {
        RandomSource random = level.f_46441_;
        int skyY = level.m_151558_() - 1;

        for (ServerPlayer player : level.m_6907_()) {
            BlockPos origin = player.m_20183_();
            for (int i = 0; i < 5; ++i) {
                int x = origin.m_123341_() + random.m_188503_(13) - 6;
                int z = origin.m_123343_() + random.m_188503_(13) - 6;
                BlockPos skyPos = new BlockPos(x, skyY, z);
                // A spot is used only when m_46739_ holds and m_60795_ is true there. Failed tries
                // are not redrawn, so fewer than 5 blocks may be placed.
                if (level.m_46739_(skyPos) && level.m_8055_(skyPos).m_60795_()) {
                    level.m_46597_(skyPos, Blocks.f_49990_.m_49966_());
                }
            }
        }
    }

    private static void liftEvent(ServerLevel level) {
        RandomSource random = level.f_46441_;
        // One sound is chosen for the whole event and shared by every player who is lifted.
        SoundEvent sound = switch (random.m_188503_(3)) {
            case 0 -> SoundEvents.f_11852_;
            case 1 -> SoundEvents.f_215762_;
            default -> SoundEvents.f_11689_.m_203334_();
        };

        for (ServerPlayer player : level.m_6907_()) {
            // A roll above 0.85 skips this player, so each player is judged separately.
            if (random.m_188501_() > 0.85F) {
                continue;
            }

            double x = player.m_20185_();
            double z = player.m_20189_();
            // Lifts 10 blocks but stops 2 below m_151558_(). If that limit is 320, y 64 goes to
            // 74, while y 315 goes to 318.
            double y = Math.min(level.m_151558_() - 2.0D, player.m_20186_() + 10.0D);
            // Lasts 160 ticks at amplifier 0; the flags false, false, true are MobEffectInstance's
            // ambient, visible and show-icon arguments.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 160, 0, false, false, true));
            player.m_8999_(level, x, y, z, player.m_146908_(), player.m_146909_());
            // Zeroing velocity after the teleport drops any momentum the player carried from
            // before.
            player.m_20334_(0.0D, 0.0D, 0.0D);
            // The position is read after the teleport, so the sound plays where the player now is.
            level.m_5594_(null, player.m_20183_(), sound, SoundSource.AMBIENT, 1.4F, 0.65F + random.m_188501_() * 0.4F);
        }
    }

    private static void crossEvent(ServerLevel level) {
        RandomSource random = level.f_46441_;
        // One block type is used for every player's cross in this event.
        BlockState crossState = random.m_188499_()
            ? Blocks.f_49999_.m_49966_()
            : Blocks.f_50652_.m_49966_();

        for (ServerPlayer player : level.m_6907_()) {
            // A roll above 0.8 skips this player.
            if (random.m_188501_() > 0.8F) {
                continue;
            }

            Direction front = player.m_6350_();
            Direction left = front.m_122428_();
            // The centre is four blocks along the player's facing direction and one up. The column
            // is centre, center.m_7494_() and center.m_6630_(2), with arms on either side of
            // center.m_6630_(1) along left and its opposite.
            BlockPos center = player.m_20183_().m_5484_(front, 4).m_6630_(1);
            BlockPos[] positions = new BlockPos[] {
                center,
                center.m_7494_(),
                center.m_6630_(2),
                center.m_6630_(1).m_121945_(left),
                center.m_6630_(1).m_121945_(left.m_122424_())
            };

            // All five spots must pass m_46739_ and m_60795_ before any block is set, so a cross
            // is placed whole or not at all.
            boolean clear = true;
            for (BlockPos pos : positions) {
                if (!level.m_46739_(pos) || !level.m_8055_(pos).m_60795_()) {
                    clear = false;
                    break;
                }
            }

            if (!clear) {
                continue;
            }

            for (BlockPos pos : positions) {
                level.m_46597_(pos, crossState);
            }

            // A second coin flip picks one of two sounds, played at the centre.
            level.m_5594_(null, center, random.m_188499_() ? SoundEvents.f_12635_ : SoundEvents.f_12447_, SoundSource.AMBIENT, 1.2F, 0.7F + random.m_188501_() * 0.3F);
        }
    }

    private static void playPreAccidentAmbient(ServerLevel level, MoonStateData state, long currentSlot) {
        // One ambient roll per slot. The slot is stored before the roll, so a failed roll still
        // uses it up.
        if (state.getLastAmbientSlot() == currentSlot) {
            return;
        }

        state.setLastAmbientSlot(currentSlot);
        // Returns when the roll is above 0.35, so only the lower rolls get a sound.
        if (level.f_46441_.m_188501_() > 0.35F) {
            return;
        }

        SoundEvent sound = switch (level.f_46441_.m_188503_(4)) {
            case 0 -> SoundEvents.f_11689_.m_203334_();
            case 1 -> SoundEvents.f_11851_;
            case 2 -> SoundEvents.f_215762_;
            default -> SoundEvents.f_11894_;
        };

        // The same sound plays at each player with its own pitch from 0.8 upward. Each mob within
        // 12 blocks that passes m_6084_ has a 25% roll to turn toward that player.
        for (ServerPlayer player : level.m_6907_()) {
            level.m_5594_(null, player.m_20183_(), sound, SoundSource.AMBIENT, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
            for (Mob mob : level.m_6443_(Mob.class, player.m_20191_().m_82400_(12.0D), m -> m.m_6084_())) {
                if (level.f_46441_.m_188501_() < 0.25F) {
                    mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
                    mob.m_21573_().m_26573_();
                }
            }
        }
    }

    private static void spawnFirstEnemy(ServerLevel level, MoonStateData state) {
        // m_8890_() supplies one player as the target. With none, the method returns without
        // marking, so the spawn is tried again on a later slot.
        ServerPlayer target = level.m_8890_();
        if (target == null) {
            return;
        }

        RandomSource random = level.f_46441_;
        // Distance 48..64 blocks: 48 plus 0..16.
        int distance = 48 + random.m_188503_(17);
        double angle = random.m_188500_() * Math.PI * 2.0D;
        // Example: angle 0 with distance 48 gives offset (48, 0), and angle π gives (-48, 0).
        int offX = (int) Math.round(Math.cos(angle) * distance);
        int offZ = (int) Math.round(Math.sin(angle) * distance);
        BlockPos spawnBase = target.m_20183_().m_7918_(offX, 0, offZ);
        BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnBase);
        // A failed check also returns without marking, leaving the spawn for a later slot.
        if (!level.m_46739_(spawnPos)) {
            return;
        }

        FirstEnemyEntity enemy = ModEntities.FIRST_ENEMY.get().m_20615_(level);
        if (enemy == null) {
            return;
        }

        enemy.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
        // The target is set before the entity joins the level.
        enemy.m_6710_(target);
        level.m_7967_(enemy);
        // Marked only after the entity is added, so every early return above leaves the flag
        // clear.
        state.markFirstEnemySpawned();
        level.m_5594_(null, spawnPos, SoundEvents.f_12563_, SoundSource.HOSTILE, 1.8F, 0.85F + random.m_188501_() * 0.2F);
    }
}
