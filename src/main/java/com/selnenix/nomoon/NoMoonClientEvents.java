/*
 * Drives client-side horror effects through two Forge event handlers that share a set of static
 * timers, flags and sound instances. onClientTick runs once per tick in the END phase. It counts
 * the timers down, rolls random triggers against the world's random source, starts and stops
 * looping sounds, and moves the camera, window and player. It also records what should be drawn.
 * onRenderGuiOverlay reads those same fields every frame and draws layers in a fixed order, where
 * the epilepsy warning, black glitch and Look tint each end drawing early and an eclipse skips the
 * Broken visuals. Leaving the world restores render distance, clears most timers and stops all
 * three sounds, while the desktop-file, window-title and alert flags last for the whole run.
 */
package com.selnenix.nomoon;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nomoon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class NoMoonClientEvents {
    /**
     * Null means render distance is not overridden; otherwise it holds the player's own setting so
     * restoreRenderDistance can put it back.
     */
    private static Integer storedRenderDistance;
    /**
     * Edge detector: false while out of a world, so the first in-world tick can start the warning
     * and the desktop-file step.
     */
    private static boolean wasInWorld;
    /**
     * Set to 100 on entering a world; while above zero the overlay draws only the warning.
     */
    private static int epilepsyWarningTicks;
    /**
     * Never cleared, so the title-screen title is applied at most once per run.
     */
    private static boolean windowTitleApplied;
    /**
     * Remaining ticks of the full black glitch; glitchCooldown is the wait before another can be
     * rolled.
     */
    private static int glitchTicks = 0;
    private static int glitchCooldown = 0;
    /**
     * Remaining display ticks of currentScaryText, which holds a translation key rather than
     * literal text.
     */
    private static int scaryTextTicks = 0;
    private static String currentScaryText = "";
    /**
     * Red flash length, set to 12 by triggerMimicFlash or to 4 by the tick handler while a
     * revealed mimic is near.
     */
    private static int mimicFlashTicks = 0;
    /**
     * titleIsNormal tells the night toggle which title to set next.
     */
    private static int titleChangeCooldown = 0;
    private static boolean titleIsNormal = true;
    /**
     * Only held in memory, so after a restart the per-file exists checks are what stop a second
     * write.
     */
    private static boolean desktopFilesCreated = false;
    /**
     * Cleared on leaving the world, so the fake error screen can appear at most once per world
     * visit.
     */
    private static boolean errorScreenShown = false;

    /**
     * Recomputed every tick and read by the overlay to choose the Look tint.
     */
    private static boolean lookActive = false;
    /**
     * Sound instances are kept so they can be stopped later; null means none is tracked.
     */
    private static MimicChaseMusicInstance mimicChaseMusic = null;
    private static ParanoiaInstance paranoiaInGame = null;
    /**
     * Set to 2400 when paranoia starts, so the next roll waits until that many ticks after the
     * start.
     */
    private static int paranoiaCooldown = 0;
    private static SoulBossMusicInstance soulBossMusic = null;
    /**
     * Blocks new particle bursts for 60 ticks after one spawns.
     */
    private static int errorParticleCooldown = 0;

    // Look / camera hijack
    private static float lookEscapeProgress = 0f;
    /**
     * True while the camera is being pulled toward a Look; lookEscapeProgress runs 0 to 1 and
     * fills the on-screen bar.
     */
    private static boolean lookCameraLocked = false;

    /**
     * windowShakeTicks shakes the window once per tick while positive; the cooldown spaces these
     * episodes 2400 ticks apart.
     */
    private static int windowShakeCooldown = 0;
    private static int windowShakeTicks = 0;
    /**
     * Makes the Broken chase maximize the window once per chase; cleared when the chase ends.
     */
    private static boolean brokenWindowMaximized = false;

    // The Broken
    private static boolean brokenChasing = false;
    /**
     * brokenTextTicks and brokenTextCooldown count down together, so the cooldown also covers the
     * time the text is shown.
     */
    private static int brokenTextTicks = 0;
    private static String brokenText = "";
    private static int brokenTextCooldown = 0;
    /**
     * Each line begins with the §8§o formatting codes, so it draws dark gray and italic.
     */
    private static final String[] HELP_TEXTS = {
        "§8§o...ayudame...",
        "§8§ono puedo salir",
        "§8§ome tiene atrapado",
        "§8§ono lo mires",
        "§8§ocorre",
        "§8§oestoy aqui desde el dia 1",
        "§8§oel me controla",
        "§8§ohelp me",
        "§8§o01101000 01100101 01101100 01110000"
    };
    /**
     * flashTextFrame advances only while flashTextTimer is positive and picks the word and color
     * in renderFlashText.
     */
    private static int flashTextTimer = 0;
    private static int flashTextCooldown = 0;
    private static int flashTextFrame = 0;
    /**
     * Shown three frames each in order, so all 14 entries take 42 frames, longer than the 40-tick
     * timer.
     */
    private static final String[] FLASH_TEXTS = {
        "HELP", "NO", "RUN", "STOP", "WHY", "NO MOON",
        "01001110 01001111", "ERROR", "...", "BEHIND YOU",
        "HE IS HERE", "DONT LOOK", "TOO LATE", "BROKEN"
    };
    /**
     * Never reset, so the alert is sent at most once per run and the cooldown only matters before
     * that.
     */
    private static boolean windowsAlertShown = false;

    private static int windowsAlertCooldown = 0;

    /**
     * Only static members, so no instances are made.
     */
    private NoMoonClientEvents() {}

    /**
     * Translation keys resolved when drawn, not literal text.
     */
    private static final String[] SCARY_TEXT_KEYS = {
        "nomoon.scary.watching", "nomoon.scary.notalone", "nomoon.scary.behind",
        "nomoon.scary.heard", "nomoon.scary.move", "nomoon.scary.know",
        "nomoon.scary.escape", "nomoon.scary.see", "nomoon.scary.dots", "nomoon.scary.look"
    };

    /**
     * One entry is picked at random whenever the night toggle switches away from the plain title.
     */
    private static final String[] BINARY_TITLES = {
        "01001110 01101111 00100000 01001101 01101111 01101111 01101110",
        "01011001 01101111 01110101 00100000 01100001 01110010 01100101 00100000 01101110 01101111 01110100 00100000 01110011 01100001 01100110 01100101",
        "48 65 20 69 73 20 77 61 74 63 68 69 6E 67",
        "ERROR_404: Reality Not Found",
        "N0 M00N - SYSTEM FAILURE"
    };

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires the tick event in two phases; acting only on END keeps every countdown at
        // one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean inWorld = mc.f_91073_ != null;
        // No world loaded: undo overrides and reset the timers so nothing carries into the next
        // world.
        if (!inWorld) {
            restoreRenderDistance(mc);
            // Runs every tick outside a world, but only acts once the title screen is showing.
            applyWindowTitle(mc);
            wasInWorld = false;
            epilepsyWarningTicks = 0;
            glitchTicks = 0;
            glitchCooldown = 0;
            scaryTextTicks = 0;
            mimicFlashTicks = 0;
            errorScreenShown = false;
            // Each looping sound is stopped and dropped here, because the in-world code that would
            // stop it no longer runs.
            if (mimicChaseMusic != null) {
                mc.m_91106_().m_120399_(mimicChaseMusic);
                mimicChaseMusic = null;
            }
            if (soulBossMusic != null) {
                mc.m_91106_().m_120399_(soulBossMusic);
                soulBossMusic = null;
            }
            if (paranoiaInGame != null) {
                mc.m_91106_().m_120399_(paranoiaInGame);
                paranoiaInGame = null;
            }
            return;
        }

        // First in-world tick: 100 ticks of warning at 20 ticks per second is five seconds; the
        // countdown starts on the next tick.
        if (!wasInWorld) {
            epilepsyWarningTicks = 100;
            wasInWorld = true;
            if (!desktopFilesCreated) {
                createDesktopFiles();
                desktopFilesCreated = true;
            }
        } else if (epilepsyWarningTicks > 0) {
            epilepsyWarningTicks--;
        }

        // REDUCE_RENDER_DISTANCE and LIFT both lower the distance to different targets, and any
        // other event type puts the saved setting back.
        MoonMath.MoonEventType eventType = MoonMath.eventFor(mc.f_91073_);
        if (eventType == MoonMath.MoonEventType.REDUCE_RENDER_DISTANCE) {
            applyReducedRenderDistance(mc, MoonMath.REDUCED_RENDER_DISTANCE);
        } else if (eventType == MoonMath.MoonEventType.LIFT) {
            applyReducedRenderDistance(mc, MoonMath.MIN_RENDER_DISTANCE);
        } else {
            restoreRenderDistance(mc);
        }

        // Tick down timers
        if (glitchTicks > 0) glitchTicks--;
        if (glitchCooldown > 0) glitchCooldown--;
        if (scaryTextTicks > 0) scaryTextTicks--;
        if (mimicFlashTicks > 0) mimicFlashTicks--;
        if (titleChangeCooldown > 0) titleChangeCooldown--;
        if (windowShakeCooldown > 0) windowShakeCooldown--;
        // Shakes once per tick for the 60 ticks set by the chase trigger below.
        if (windowShakeTicks > 0) {
            windowShakeTicks--;
            shakeWindow(mc);
        }

        if (paranoiaCooldown > 0) paranoiaCooldown--;
        if (errorParticleCooldown > 0) errorParticleCooldown--;

        // Silence regular music inside the boss void
        boolean inBossVoid = mc.f_91073_ != null && mc.f_91073_.m_46472_().m_135782_().toString().equals("nomoon:bedrock_void");
        if (inBossVoid) {
            mc.m_91397_().m_120186_();
            mc.m_91106_().m_120386_(null, SoundSource.MUSIC);
            // Play boss soul music
            if (soulBossMusic == null || !mc.m_91106_().m_120403_(soulBossMusic)) {
                soulBossMusic = new SoulBossMusicInstance();
                mc.m_91106_().m_120367_(soulBossMusic);
            }
        } else if (soulBossMusic != null) {
            mc.m_91106_().m_120399_(soulBossMusic);
            soulBossMusic = null;
        }

        // Spawn error particles near player occasionally (only in certain chunks)
        if (errorParticleCooldown == 0 && mc.f_91074_ != null && mc.f_91073_ != null) {
            // Shifting by 4 turns a block coordinate into a chunk coordinate, rounding down: x=112
            // gives chunk 7, x=-1 gives chunk -1.
            int cx = mc.f_91074_.m_20183_().m_123341_() >> 4;
            int cz = mc.f_91074_.m_20183_().m_123343_() >> 4;
            // Only spawn in some chunks (deterministic based on coords)
            boolean inErrorChunk = (Math.abs(cx) % 7 == 0) && (Math.abs(cz) % 7 == 0);
            // In such a chunk there is a 1 in 200 chance per tick, then 60 ticks with no further
            // burst.
            if (inErrorChunk && mc.f_91073_.f_46441_.m_188503_(200) == 0) {
                spawnErrorParticles(mc);
                errorParticleCooldown = 60;
            }
        }

        // Trigger paranoia in-game during nighttime
        if (mc.f_91073_.m_46462_()) {
            if ((paranoiaInGame == null || !mc.m_91106_().m_120403_(paranoiaInGame))
                && paranoiaCooldown == 0 && mc.f_91073_.f_46441_.m_188503_(1200) == 0) {
                paranoiaInGame = new ParanoiaInstance(false);
                mc.m_91106_().m_120367_(paranoiaInGame);
                paranoiaCooldown = 2400;
            }
        } else {
            // Outside night, a paranoia sound that is still playing is cut off.
            if (paranoiaInGame != null && mc.m_91106_().m_120403_(paranoiaInGame)) {
                mc.m_91106_().m_120399_(paranoiaInGame);
                paranoiaInGame = null;
            }
        }

        // Random screen glitch at night
        if (glitchCooldown == 0 && mc.f_91073_.m_46462_()) {
            if (mc.f_91073_.f_46441_.m_188503_(400) == 0) {
                glitchTicks = 3 + mc.f_91073_.f_46441_.m_188503_(5);
                glitchCooldown = 200 + mc.f_91073_.f_46441_.m_188503_(400);
            }
        }

        // Scary in-game text
        if (scaryTextTicks == 0 && mc.f_91073_.m_46462_() && mc.f_91073_.f_46441_.m_188503_(600) == 0) {
            currentScaryText = SCARY_TEXT_KEYS[mc.f_91073_.f_46441_.m_188503_(SCARY_TEXT_KEYS.length)];
            scaryTextTicks = 40 + mc.f_91073_.f_46441_.m_188503_(20);
        }

        // Window title trolling at night
        if (titleChangeCooldown == 0 && mc.m_91268_() != null && mc.f_91073_.m_46462_()) {
            if (titleIsNormal) {
                mc.m_91268_().m_85422_(BINARY_TITLES[mc.f_91073_.f_46441_.m_188503_(BINARY_TITLES.length)]);
                titleIsNormal = false;
                titleChangeCooldown = 200 + mc.f_91073_.f_46441_.m_188503_(200);
            } else {
                mc.m_91268_().m_85422_("Minecraft 1.20.1");
                titleIsNormal = true;
                titleChangeCooldown = 300 + mc.f_91073_.f_46441_.m_188503_(300);
            }
        }

        // Mimic double-jumpscare screen flash
        if (mc.f_91074_ != null) {
            // Revealed mimics within a box grown by 30 blocks on each side of the player's bounds.
            List<MimicEntity> mimics = mc.f_91073_.m_6443_(
                MimicEntity.class,
                mc.f_91074_.m_20191_().m_82400_(30.0),
                e -> e.isRevealed()
            );
            if (!mimics.isEmpty()) {
                // Game time divided by 4 alternates every 4 ticks: times 0 to 3 refill the flash
                // to 4, times 4 to 7 let it count down, which pulses it.
                if ((mc.f_91073_.m_46467_() / 4) % 2 == 0) {
                    mimicFlashTicks = 4;
                }
                // Start chase music
                if (mimicChaseMusic == null || !mc.m_91106_().m_120403_(mimicChaseMusic)) {
                    mimicChaseMusic = new MimicChaseMusicInstance();
                    mc.m_91106_().m_120367_(mimicChaseMusic);
                }
            } else {
                // Together with the countdown above, this makes the flash fade two ticks per tick
                // once no revealed mimic is in range.
                if (mimicFlashTicks > 0) mimicFlashTicks--;
                // Stop chase music
                if (mimicChaseMusic != null) {
                    mc.m_91106_().m_120399_(mimicChaseMusic);
                    mimicChaseMusic = null;
                }
            }
        } else {
            if (mimicFlashTicks > 0) mimicFlashTicks--;
            if (mimicChaseMusic != null) {
                mc.m_91106_().m_120399_(mimicChaseMusic);
                mimicChaseMusic = null;
            }
        }

        // Window shake trolling while being chased
        if (windowShakeCooldown == 0 && mc.f_91074_ != null && mc.f_91080_ == null) {
            // Check if First Enemy is chasing
            boolean chased = !mc.f_91073_.m_6443_(
                FirstEnemyEntity.class,
                mc.f_91074_.m_20191_().m_82400_(30.0),
                e -> e.getState() == FirstEnemyEntity.State.AGGRESSIVE
            ).isEmpty();
            // Check if Mimic is chasing
            if (!chased) {
                chased = !mc.f_91073_.m_6443_(
                    MimicEntity.class,
                    mc.f_91074_.m_20191_().m_82400_(30.0),
                    e -> e.isRevealed()
                ).isEmpty();
            }
            if (chased && mc.f_91073_.f_46441_.m_188503_(3000) == 0) {
                // One trigger maximizes the window, shakes it for 60 ticks and blocks another
                // trigger for 2400 ticks.
                windowShakeCooldown = 2400;
                windowShakeTicks = 60;
                maximizeWindow(mc);
            }
        }

        // The Broken tick
        if (brokenTextTicks > 0) brokenTextTicks--;
        if (brokenTextCooldown > 0) brokenTextCooldown--;
        // The frame counter moves only while the flash runs, so every flash starts at the first
        // word.
        if (flashTextTimer > 0) {
            flashTextTimer--;
            flashTextFrame++;
        }
        if (flashTextCooldown > 0) flashTextCooldown--;
        if (windowsAlertCooldown > 0) windowsAlertCooldown--;

        // Cleared every tick and set again only while a chasing Broken is within 40 blocks, which
        // the overlay reads for the vines.
        brokenChasing = false;
        if (mc.f_91074_ != null) {
            List<BrokenEntity> brokens = mc.f_91073_.m_6443_(
                BrokenEntity.class,
                mc.f_91074_.m_20191_().m_82400_(40.0),
                b -> b.isChasing()
            );
            if (!brokens.isEmpty()) {
                brokenChasing = true;
                // Maximize window once
                if (!brokenWindowMaximized && mc.m_91268_() != null) {
                    maximizeWindow(mc);
                    brokenWindowMaximized = true;
                }
                // Shake window
                shakeWindow(mc);
                // Anti-fly message
                if (mc.f_91074_.m_21255_()) {
                    // The message is sent again on every tick the condition holds.
                    mc.f_91065_.m_93063_(Component.m_237113_("§cERROR: not found fly"), false);
                }
                // Anti-swim: drag player down in water
                if (mc.f_91074_.m_20069_()) {
                    // Any upward or slow downward motion is replaced by -0.08 and horizontal speed
                    // is halved: vy 0.2 with x speed 0.3 becomes -0.08 and 0.15. Motion already
                    // falling faster is left alone.
                    double vy = mc.f_91074_.m_20184_().f_82480_;
                    if (vy > -0.08) {
                        mc.f_91074_.m_20334_(
                            mc.f_91074_.m_20184_().f_82479_ * 0.5,
                            -0.08,
                            mc.f_91074_.m_20184_().f_82481_ * 0.5
                        );
                    }
                    mc.f_91065_.m_93063_(Component.m_237113_("§cERROR: not found swim"), false);
                }
                // Broken help text subliminal
                if (brokenTextCooldown == 0 && brokenTextTicks == 0) {
                    brokenText = HELP_TEXTS[mc.f_91073_.f_46441_.m_188503_(HELP_TEXTS.length)];
                    brokenTextTicks = 50 + mc.f_91073_.f_46441_.m_188503_(30);
                    brokenTextCooldown = 80 + mc.f_91073_.f_46441_.m_188503_(60);
                }
                // Rare flash text
                if (flashTextCooldown == 0 && mc.f_91073_.f_46441_.m_188503_(1200) == 0) {
                    // The timer starts after this tick's countdown above has already run. The
                    // first render therefore sees 40 ticks and frame 0.
                    flashTextTimer = 40;
                    flashTextFrame = 0;
                    flashTextCooldown = 1200;
                }
                // Windows alert once
                if (windowsAlertCooldown == 0 && !windowsAlertShown) {
                    BrokenEntity b = brokens.get(0);
                    if (mc.f_91074_ != null && isPlayerLookingAt(mc, b)) {
                        windowsAlertShown = true;
                        windowsAlertCooldown = 2400;
                        showWindowsAlert();
                    }
                }
            } else {
                // Clearing the flag lets a later chase maximize the window again.
                if (brokenWindowMaximized) {
                    // Reset window state when Broken is no longer chasing
                    brokenWindowMaximized = false;
                }
            }
        }

        // Anti-navigation messages while being chased by mimic
        if (mc.f_91074_ != null) {
            // Same 30-block revealed-mimic query as the flash check, repeated here for the fly and
            // swim effects.
            boolean mimicChasing = !mc.f_91073_.m_6443_(
                MimicEntity.class,
                mc.f_91074_.m_20191_().m_82400_(30.0),
                e -> e.isRevealed()
            ).isEmpty();
            if (mimicChasing) {
                if (mc.f_91074_.m_21255_()) {
                    mc.f_91065_.m_93063_(Component.m_237113_("§cERROR: not found fly"), false);
                }
                if (mc.f_91074_.m_20069_()) {
                    double vy = mc.f_91074_.m_20184_().f_82480_;
                    if (vy > -0.08) {
                        mc.f_91074_.m_20334_(
                            mc.f_91074_.m_20184_().f_82479_ * 0.5,
                            -0.08,
                            mc.f_91074_.m_20184_().f_82481_ * 0.5
                        );
                    }
                    mc.f_91065_.m_93063_(Component.m_237113_("§cERROR: not found swim"), false);
                }
            }
        }

        // Look / camera hijack with visual lock
        lookActive = false;
        if (mc.f_91074_ != null) {
            // Only Looks within 48 blocks that report being watched count, and the first one in
            // the list drives the lock.
            List<LookEntity> looks = mc.f_91073_.m_6443_(
                LookEntity.class,
                mc.f_91074_.m_20191_().m_82400_(48.0),
                l -> l.isBeingWatched()
            );
            if (!looks.isEmpty()) {
                lookActive = true;
                LookEntity look = looks.get(0);

                if (lookCameraLocked) {
                    // Forcefully rotate camera toward Look each tick
                    forceLookAt(mc, look);
                    // Check if player moved the camera enough to escape
                    net.minecraft.world.phys.Vec3 toLook = look.m_20182_().m_82520_(0, look.m_20206_() * 0.5, 0)
                        .m_82546_(mc.f_91074_.m_146892_()).m_82541_();
                    net.minecraft.world.phys.Vec3 playerLook = mc.f_91074_.m_20252_(1.0F).m_82541_();
                    double dot = playerLook.m_82526_(toLook);
                    // A dot product below 0.3 means the view is more than about 72 degrees off the
                    // Look.
                    if (dot < 0.3) {
                        // Player turned away enough — build up escape progress
                        lookEscapeProgress = Math.min(1.0F, lookEscapeProgress + 0.008F);
                    } else {
                        // Still looking at Look — lose escape progress
                        lookEscapeProgress = Math.max(0.0F, lookEscapeProgress - 0.004F);
                    }
                    // On release, if a watched Look is still within range on the next tick, the
                    // else branch below locks the camera again.
                    if (lookEscapeProgress >= 1.0F) {
                        lookCameraLocked = false;
                        lookEscapeProgress = 0.0F;
                    }
                } else {
                    // Just became locked — activate
                    lookCameraLocked = true;
                    lookEscapeProgress = 0.0F;
                    forceLookAt(mc, look);
                }
            } else {
                lookCameraLocked = false;
                lookEscapeProgress = 0.0F;
            }
        }

        // Fake error screen (very rare)
        if (!errorScreenShown && mc.f_91073_.m_46462_() && mc.f_91080_ == null) {
            if (mc.f_91073_.f_46441_.m_188503_(6000) == 0) {
                errorScreenShown = true;
                mc.m_91152_(new FakeErrorScreen(true));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn outside a world, where the tick handler has already cleared the timers.
        if (mc.f_91073_ == null) return;
        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // The warning covers the whole screen and hides every other layer while it lasts.
        if (epilepsyWarningTicks > 0) {
            renderEpilepsyWarning(g, mc, w, h);
            return;
        }

        // Full black screen glitch
        if (glitchTicks > 0) {
            g.m_280509_(0, 0, w, h, 0xFF000000);
            return;
        }

        // Look screen force look
        if (lookActive) {
            // Game time divided by 4, masked to one bit, switches the red tint every 4 ticks: time
            // 5 gives 1 and alpha 0x23.
            int alpha = (mc.f_91073_.m_46467_() / 4 & 1) == 0 ? 0x37 : 0x23;
            g.m_280509_(0, 0, w, h, (alpha << 24) | 0xFF0000);
            // Visual "locked" indicator when camera is forced
            if (lookCameraLocked) {
                // The bar is 40 percent of the width, centered, 20 pixels above the bottom: w=400
                // gives barW 160 at barX 120, and progress 0.5 fills 80 pixels.
                int barW = (int) (w * 0.4f);
                int barX = w / 2 - barW / 2;
                int barY = h - 20;
                int barH = 8;
                g.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xFF000000);
                int fillW = (int) (barW * lookEscapeProgress);
                if (fillW > 0) {
                    g.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFF00FF44);
                }
                g.m_280653_(mc.f_91062_, Component.m_237113_("§fMueve el mouse para liberarte"), w / 2, barY - 12, 0xFFFFFFFF);
            }
            return;
        }

        // Mimic double-jumpscare flash
        if (mimicFlashTicks > 0) {
            // Alpha scales with remaining ticks over 8. The 12 ticks set by triggerMimicFlash give
            // 0x5A, while the 4 set in onClientTick give 0x1E.
            int alpha = (int) (0x3C * (mimicFlashTicks / 8.0f));
            g.m_280509_(0, 0, w, h, (alpha << 24) | 0xFF0000);
        }

        // Looked up before the eclipse branch because both paths can draw the warning.
        FirstEnemyEntity aggressiveEnemy = getAggressiveEnemy(mc);
        int stage = MoonMath.moonStage(mc.f_91073_);

        // Darkens the top half at night from stage 2: stage 4 gives alpha 3/6 of 0xAF, which is
        // 87, and stage 7 gives 0xAF.
        if (mc.f_91073_.m_46462_() && stage > 1) {
            int alpha = (int) (((stage - 1) / 6.0f) * 0xAF);
            g.m_280509_(0, 0, w, h / 2, alpha << 24);
        }

        if (scaryTextTicks > 0 && !currentScaryText.isEmpty()) {
            // The fade works out to 2·progress−1, clamped to 0 to 255: 40 ticks or more gives 255,
            // 30 ticks gives 127, 20 or fewer gives 0.
            float progress = scaryTextTicks / 40.0f;
            int alpha = Math.max(0, Math.min(255, (int) (255 * Math.min(progress, 1.0f - (1.0f - progress) * 2))));
            // The text bobs up to 20 pixels above and below the middle as the ticks run down.
            int textY = h / 2 + (int) (Math.sin(scaryTextTicks * 0.3) * 20);
            // The font draws an alpha below 4 fully opaque, so a faded-out text is not drawn.
            if (alpha >= 4) {
                g.m_280653_(mc.f_91062_, Component.m_237115_(currentScaryText), w / 2, textY, (alpha << 24) | 0xFFFFFF);
            }
        }

        // During an eclipse, RED_FLASH switches alpha every 3 ticks, and the early return skips
        // the Broken vines and flash text.
        if (MoonMath.eclipseActive(mc.f_91073_)) {
            MoonMath.MoonEventType et = MoonMath.eventFor(mc.f_91073_);
            if (et == MoonMath.MoonEventType.RED_FLASH) {
                int alpha = (mc.f_91073_.m_46467_() / 3 & 1) == 0 ? 0x46 : 0x2D;
                g.m_280509_(0, 0, w, h, (alpha << 24) | 0xFF0000);
            }
            if (aggressiveEnemy != null) {
                renderAggressiveWarning(g, mc, w, h);
            }
            return;
        }

        if (aggressiveEnemy != null) {
            renderAggressiveWarning(g, mc, w, h);
        }

        // The Broken visuals
        if (brokenChasing) {
            renderBrokenVines(g, mc, w, h);
        }
        if (flashTextTimer > 0) {
            renderFlashText(g, mc, w, h);
        }
    }

    /**
     * Writes two text files on the user's desktop, trying Desktop and then Escritorio under the
     * home folder, and gives up if neither exists.
     */
    private static void createDesktopFiles() {
        try {
            java.nio.file.Path desktop = java.nio.file.Path.of(System.getProperty("user.home"), "Desktop");
            if (!java.nio.file.Files.exists(desktop)) {
                desktop = java.nio.file.Path.of(System.getProperty("user.home"), "Escritorio");
            }
            if (!java.nio.file.Files.exists(desktop)) return;

            java.nio.file.Path readmeFile = desktop.resolve("README_NOMOON.txt");
            // Existing files are left alone; CREATE_NEW makes the write throw, not overwrite, if
            // the file appears after the check.
            if (!java.nio.file.Files.exists(readmeFile)) {
                java.nio.file.Files.writeString(readmeFile,
                    "01001110 01101111 00100000 01001101 01101111 01101111 01101110\n" +
                    "01001000 01100101 00100000 01101001 01110011 00100000 01110111\n" +
                    "01100001 01110100 01100011 01101000 01101001 01101110 01100111\n" +
                    "01111001 01101111 01110101 00101110\n" +
                    "\n" +
                    "// He knows you are reading this.\n" +
                    "// 4E 6F 20 4D 6F 6F 6E\n" +
                    "// ERROR_CODE: 0x0000_DEAD\n" +
                    "// Don't turn around.\n",
                    java.nio.charset.StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE_NEW
                );
            }

            java.nio.file.Path dontReadFile = desktop.resolve("DONT_READ.txt");
            if (!java.nio.file.Files.exists(dontReadFile)) {
                java.nio.file.Files.writeString(dontReadFile,
                    "N̲o̲ ̲M̲o̲o̲n̲\n" +
                    "\n" +
                    "T̲h̲e̲ ̲m̲o̲o̲n̲ ̲i̲s̲ ̲g̲o̲n̲e̲\n" +
                    "\n" +
                    "Y̲o̲u̲ ̲a̲r̲e̲ ̲n̲o̲t̲ ̲s̲a̲f̲e̲\n" +
                    "\n" +
                    "48 65 20 69 73 20 62 65 68 69 6E 64 20 79 6F 75\n" +
                    "\n" +
                    "D̲o̲n̲'̲t̲ ̲t̲u̲r̲n̲ ̲a̲r̲o̲u̲n̲d̲\n",
                    java.nio.charset.StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE_NEW
                );
            }
        } catch (java.io.IOException | SecurityException e) {
            // Silent fail
        }
    }

    private static void applyWindowTitle(Minecraft mc) {
        // Acts only while the title screen is open, and only once per run.
        if (windowTitleApplied || mc.m_91268_() == null) return;
        if (mc.f_91080_ instanceof net.minecraft.client.gui.screens.TitleScreen) {
            mc.m_91268_().m_85422_("Cobarde");
            windowTitleApplied = true;
        }
    }

    private static void applyReducedRenderDistance(Minecraft mc, int desired) {
        int current = mc.f_91066_.m_231984_().m_231551_();
        // Never above the player's own setting: a distance already below the target is kept.
        desired = Math.min(desired, storedRenderDistance != null ? storedRenderDistance : current);
        // A setting already at the target or lower returns here, leaving storedRenderDistance null
        // so there is nothing to restore.
        if (current == desired) return;
        // Only the first override saves the setting: with 12 saved, a switch to a lower target
        // still restores 12.
        if (storedRenderDistance == null) storedRenderDistance = current;
        mc.f_91066_.m_231984_().m_231514_(desired);
    }

    private static void restoreRenderDistance(Minecraft mc) {
        // Clearing the saved value afterward lets the next override save the player's current
        // setting again.
        if (storedRenderDistance == null) return;
        mc.f_91066_.m_231984_().m_231514_(storedRenderDistance);
        storedRenderDistance = null;
    }

    private static FirstEnemyEntity getAggressiveEnemy(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        // The box is grown 48 blocks, and the squared-distance test against 2304 trims its corners
        // to a 48-block sphere.
        return mc.f_91073_.m_6443_(
                FirstEnemyEntity.class,
                mc.f_91074_.m_20191_().m_82400_(48.0),
                enemy -> enemy.getState() == FirstEnemyEntity.State.AGGRESSIVE && enemy.m_20280_(mc.f_91074_) < 48.0 * 48.0
        ).stream().findFirst().orElse(null);
    }

    private static void renderAggressiveWarning(GuiGraphics g, Minecraft mc, int w, int h) {
        // The red tint and title are fixed; only the subtitle blinks.
        g.m_280509_(0, 0, w, h, 0x3CFF0000);
        g.m_280653_(mc.f_91062_, Component.m_237115_("nomoon.aggressive.title"), w / 2, h / 2 - 18, 0xFFFF2222);
        // Wall-clock halves of a second decide the blink, so it keeps going even when game time
        // stops.
        if ((System.currentTimeMillis() / 500) % 2 == 0) {
            g.m_280653_(mc.f_91062_, Component.m_237115_("nomoon.aggressive.subtitle"), w / 2, h / 2 + 4, 0xFFAA0000);
        }
    }

    private static void renderEpilepsyWarning(GuiGraphics g, Minecraft mc, int w, int h) {
        // Opaque black hides the world behind the three warning lines.
        g.m_280509_(0, 0, w, h, 0xFF000000);
        g.m_280653_(mc.f_91062_, Component.m_237115_("nomoon.epilepsy.title"), w / 2, h / 2 - 18, 0xFFFF5555);
        g.m_280653_(mc.f_91062_, Component.m_237115_("nomoon.epilepsy.line1"), w / 2, h / 2 + 2, 0xFFFFFFFF);
        g.m_280653_(mc.f_91062_, Component.m_237115_("nomoon.epilepsy.line2"), w / 2, h / 2 + 18, 0xFFB0B0B0);
    }

    /** Triggers an immediate red screen flash */
    public static void triggerMimicFlash() {
        // The tick handler may later lower this to 4 while a revealed mimic is near.
        mimicFlashTicks = 12;
    }

    /**
     * Spawn local error particles around the player randomly
     */
    private static void spawnErrorParticles(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Burst of particles offset from player
        for (int i = 0; i < 15; i++) {
            double ox = (Math.random() - 0.5) * 4.0;
            double oy = Math.random() * 3.0;
            double oz = (Math.random() - 0.5) * 4.0;
            mc.f_91073_.m_7106_(
                ParticleTypes.f_123797_,
                mc.f_91074_.m_20185_() + ox, mc.f_91074_.m_20186_() + oy, mc.f_91074_.m_20189_() + oz,
                (Math.random() - 0.5) * 0.5, Math.random() * 0.3, (Math.random() - 0.5) * 0.5
            );
        }
        // Eight more start within a 6 by 4 by 6 space with no velocity.
        for (int i = 0; i < 8; i++) {
            double ox = (Math.random() - 0.5) * 6.0;
            double oy = Math.random() * 4.0;
            double oz = (Math.random() - 0.5) * 6.0;
            mc.f_91073_.m_7106_(
                ParticleTypes.f_123760_,
                mc.f_91074_.m_20185_() + ox, mc.f_91074_.m_20186_() + oy, mc.f_91074_.m_20189_() + oz,
                0, 0, 0
            );
        }
    }

    /**
     * Force player camera to look at Look entity.
     */
    private static void forceLookAt(Minecraft mc, LookEntity look) {
        if (mc.f_91074_ == null) return;
        net.minecraft.world.phys.Vec3 eye = mc.f_91074_.m_146892_();
        net.minecraft.world.phys.Vec3 target = look.m_20182_().m_82520_(0, look.m_20206_() * 0.5, 0);
        net.minecraft.world.phys.Vec3 delta = target.m_82546_(eye);
        double dist = delta.m_165924_();
        // The target is the Look's mid-height, the same point the escape check in onClientTick
        // uses. Pitch is negated, so a target above the eye gives a negative pitch.
        float yaw = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_));
        float pitch = (float) Math.toDegrees(-Math.atan2(delta.f_82480_, dist));
        // Each axis turns at most 3 degrees per tick: a 10 degree gap closes by 3, a 2 degree gap
        // closes fully.
        float speed = 3.0f;
        // Wrapping picks the short way round: a raw gap of 350 degrees becomes -10, so the turn is
        // -3.
        float dYaw = wrapDeg(yaw - mc.f_91074_.m_146908_());
        float dPitch = pitch - mc.f_91074_.m_146909_();
        mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + Math.signum(dYaw) * Math.min(Math.abs(dYaw), speed));
        mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + Math.signum(dPitch) * Math.min(Math.abs(dPitch), speed));
        // The two fields f_19859_ and f_19860_ are given the same new yaw and pitch.
        mc.f_91074_.f_19859_ = mc.f_91074_.m_146908_();
        mc.f_91074_.f_19860_ = mc.f_91074_.m_146909_();
    }

    /**
     * Brings an angle into -180 to 180: 370 becomes 10, -190 becomes 170.
     */
    private static float wrapDeg(float deg) {
        while (deg > 180f) deg -= 360f;
        while (deg < -180f) deg += 360f;
        return deg;
    }

    // Auto-maximize the Minecraft window
    private static void maximizeWindow(Minecraft mc) {
        try {
            // GLFW acts on the native window handle; any failure is ignored and the game goes on.
            long handle = mc.m_91268_().m_85439_();
            org.lwjgl.glfw.GLFW.glfwMaximizeWindow(handle);
        } catch (Exception e) {
            // Ignore failures
        }
    }

    // Shake window position slightly for trolling effect
    private static void shakeWindow(Minecraft mc) {
        try {
            long handle = mc.m_91268_().m_85439_();
            int[] x = new int[1];
            int[] y = new int[1];
            org.lwjgl.glfw.GLFW.glfwGetWindowPos(handle, x, y);
            // Each call moves the window by -4 to 3 pixels on each axis, measured from where it is
            // now.
            int dx = (int) (Math.random() * 8) - 4;
            int dy = (int) (Math.random() * 8) - 4;
            org.lwjgl.glfw.GLFW.glfwSetWindowPos(handle, x[0] + dx, y[0] + dy);
        } catch (Exception e) {
            // Silent fail
        }
    }

    // Render animated vine borders crawling over screen edges
    private static void renderBrokenVines(GuiGraphics g, Minecraft mc, int w, int h) {
        long t = mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0;
        // Pulsing dark borders
        int pulse = (int) (Math.sin(t * 0.1) * 20);
        int bw = w / 5 + pulse;
        int bh = h / 5 + pulse;
        int vc = 0xCC000000;
        // Left and right borders
        g.m_280509_(0, 0, bw, h, vc);
        g.m_280509_(w - bw, 0, w, h, vc);
        // Top and bottom borders
        g.m_280509_(bw, 0, w - bw, bh, vc);
        g.m_280509_(bw, h - bh, w - bw, h, vc);
        // Vine-like lines hanging from the top edge, left side
        for (int i = 0; i < 7; i++) {
            // Seven columns spaced 18 pixels apart, starting near x=6 and swaying up to 12 pixels,
            // each hanging one third of the height plus or minus an eighth.
            int lx = (int) (Math.sin(t * 0.03 + i * 1.3) * 12) + i * 18 + 6;
            int lineHeight = h / 3 + (int) (Math.sin(t * 0.05 + i) * h / 8);
            // A 6-pixel pale strip under a 4-pixel dark core gives each vine a thin light edge.
            g.m_280509_(lx - 1, 0, lx + 5, lineHeight + 2, 0x55FFFFFF);
            g.m_280509_(lx, 0, lx + 4, lineHeight, 0xDD000000);
        }
        // Vine-like lines hanging from the top edge, right side
        for (int i = 0; i < 5; i++) {
            int lx = w - (int) (Math.sin(t * 0.04 + i * 1.7) * 12) - i * 18 - 10;
            int lineHeight = h / 3 + (int) (Math.sin(t * 0.06 + i + 2) * h / 8);
            g.m_280509_(lx - 1, 0, lx + 5, lineHeight + 2, 0x55FFFFFF);
            g.m_280509_(lx, 0, lx + 4, lineHeight, 0xDD000000);
        }
        // Small left side vines
        for (int i = 0; i < 4; i++) {
            // Four short horizontal vines near the top-left, spaced 14 pixels apart and about a
            // quarter of the width long.
            int ly = (int) (Math.sin(t * 0.04 + i * 2.1) * 8) + i * 14 + 4;
            int lineWidth = w / 4 + (int) (Math.sin(t * 0.06 + i) * w / 10);
            g.m_280509_(0, ly - 1, lineWidth + 2, ly + 5, 0x55FFFFFF);
            g.m_280509_(0, ly, lineWidth, ly + 4, 0xDD000000);
        }
        // Fading help text near the bottom
        if (brokenTextTicks > 0 && !brokenText.isEmpty()) {
            // Same fade as the scary text over 50 ticks, capped at 220: 50 ticks or more gives
            // 220, 37.5 gives 110, 25 or fewer gives 0.
            float progress = brokenTextTicks / 50.0f;
            int alpha = Math.max(0, Math.min(220, (int)(220 * Math.min(progress, 1.0f - (1.0f - progress) * 2))));
            int textX = w / 5 + (int) (Math.sin(t * 0.1) * w / 8);
            int textY = h - 50 + (int) (Math.sin(t * 0.15) * 12);
            // The shadow sits one pixel down-right in black at half the text alpha.
            // The font draws an alpha below 4 fully opaque, so faded-out parts are not drawn.
            if (alpha / 2 >= 4) g.m_280056_(mc.f_91062_, brokenText, textX + 1, textY + 1, (alpha / 2) << 24, false);
            if (alpha >= 4) g.m_280056_(mc.f_91062_, brokenText, textX, textY, (alpha << 24) | 0xFFFFFF, false);
        }
    }

    // Rare massive flash text
    private static void renderFlashText(GuiGraphics g, Minecraft mc, int w, int h) {
        // Each word lasts 3 frames: frame 7 gives index 2.
        int idx = (flashTextFrame / 3) % FLASH_TEXTS.length;
        String txt = FLASH_TEXTS[idx];
        // Dark overlay
        g.m_280509_(0, 0, w, h, 0x99000000);
        // Large text
        float scale = 3.0f;
        // Color switches every 3 frames, white then red, in step with the word changes.
        int color = (flashTextFrame % 6) < 3 ? 0xFFFFFFFF : 0xFFFF3333;
        // The pose is moved to the screen center and scaled by 3, so drawing at minus half the
        // text width and height centers the word; popping it back leaves other drawing unscaled.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(w / 2.0f, h / 2.0f, 0);
        g.m_280168_().m_85841_(scale, scale, 1.0f);
        int tw = mc.f_91062_.m_92895_(txt);
        g.m_280056_(mc.f_91062_, txt, -tw / 2, -mc.f_91062_.f_92710_ / 2, color, true);
        g.m_280168_().m_85849_();
        // Final jumpscare text
        if (flashTextTimer <= 8) {
            String[] endings = {"§cTE VIO", "§4YA SABE", "§cDEMASIADO TARDE", "§4NO PUEDES ESCAPAR"};
            String end = endings[(int)(System.currentTimeMillis() / 500 % endings.length)];
            g.m_280509_(0, 0, w, h, 0xBB000000);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(w / 2.0f, h / 2.0f, 0);
            g.m_280168_().m_85841_(4.0f, 4.0f, 1.0f);
            int et = mc.f_91062_.m_92895_(end);
            g.m_280056_(mc.f_91062_, end, -et / 2, -mc.f_91062_.f_92710_ / 2, 0xFFFF0000, true);
            g.m_280168_().m_85849_();
        }
    }

    // Check if player is roughly looking at the Broken
    private static boolean isPlayerLookingAt(Minecraft mc, BrokenEntity broken) {
        if (mc.f_91074_ == null) return false;
        net.minecraft.world.phys.Vec3 eye = mc.f_91074_.m_146892_();
        net.minecraft.world.phys.Vec3 toTarget = broken.m_20182_().m_82520_(0, broken.m_20206_() * 0.5, 0).m_82546_(eye);
        // A squared distance over 900 means more than 30 blocks away.
        if (toTarget.m_82556_() > 900) return false;
        net.minecraft.world.phys.Vec3 look = mc.f_91074_.m_20252_(1.0f).m_82541_();
        net.minecraft.world.phys.Vec3 dir = toTarget.m_82541_();
        // A dot product above 0.95 means the view is within about 18 degrees of the Broken's
        // mid-height.
        return look.m_82526_(dir) > 0.95;
    }

    // Show Windows-style error alert via chat message
    private static void showWindowsAlert() {
        String[] messages = {
            "ERROR: He is watching you.",
            "WARNING: Reality.exe has stopped working.",
            "CRITICAL: No Moon detected. Run.",
            "ALERT: The Broken found you.",
            "01001110 01001111 00100000 01001101 01001111 01001111 01001110"
        };
        // Picks one of the five lines by the current wall-clock second.
        String msg = messages[(int)(System.currentTimeMillis() / 1000) % messages.length];
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Goes to the local player as a chat line, not as a system window.
            mc.f_91074_.m_5661_(Component.m_237113_(msg), false);
        }
    }
}
