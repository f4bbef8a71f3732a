/*
 * Tracks client play time tick by tick and decides when the missed-day prompt and the dashboard
 * open, leaving all storage and streak arithmetic to StreakData. Joining a world restarts the tick
 * clock, sets the location key and asks StreakData whether days were missed. While that prompt is
 * pending, dayResolved stays false and no time accrues until finishMissedDayDecision sets it
 * again. The end-of-tick handler also opens the dashboard on the key and, once per launch, on the
 * first title screen. Disconnecting saves progress and ends the session.
 */
package com.prirenex.streakplus.client;

import com.prirenex.streakplus.client.data.StreakData;
import com.prirenex.streakplus.client.screen.StreakDashboardScreen;
import com.prirenex.streakplus.mixin.client.MinecraftServerAccess;

import java.time.LocalDate;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class StreakplusClient implements ClientModInitializer {

    public static KeyMapping getOpenDashboardKey() { return openDashboardKey; }

    /**
     * Assigned once in onInitializeClient, so getOpenDashboardKey returns null if called before
     * client initialization.
     */
    private static KeyMapping openDashboardKey;

    /**
     * True between JOIN and DISCONNECT, and play time is only counted while it is set.
     */
    private static boolean sessionStarted;
    /**
     * Stays false while a missed-day prompt is waiting for an answer, which blocks time accrual.
     */
    private static boolean dayResolved;
    /**
     * Never reset, so the launch check on the title screen runs once per game process.
     */
    private static boolean launchDashboardHandled;
    private static long lastTickNanos;
    /**
     * Carries nanoseconds below one whole millisecond from one tick to the next, so rounding down
     * each tick does not lose time.
     */
    private static long subMillisecondNanos;
    private static LocalDate lastObservedDate;

    @Override
    public void onInitializeClient() {
        StreakData.load();
        openDashboardKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.streakplus.open_dashboard",
                GLFW.GLFW_KEY_K,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("streakplus", "main"))
        ));
        // The title screen receives key presses itself, so a screen-level key hook is added there
        // in addition to the tick handler below.
        ScreenEvents.BEFORE_INIT.register((client, screen, width, height) -> {
            if (!(screen instanceof TitleScreen)) return;
            ScreenKeyboardEvents.allowKeyPress(screen).register((current, event) -> {
                // Returning true leaves the key to the screen; returning false consumes it after
                // the dashboard opens, and only when this title screen is still current and no
                // overlay is showing.
                if (client.gui.screen() != current || client.gui.overlay() != null || !openDashboardKey.matches(event)) return true;
                client.gui.setScreen(new StreakDashboardScreen(current));
                return false;
            });
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            sessionStarted = true;
            dayResolved = false;
            lastObservedDate = LocalDate.now();
            lastTickNanos = System.nanoTime();
            subMillisecondNanos = 0;
            StreakData.setLocation(resolveLocation(client));
            // When a prompt was opened, dayResolved is left false; finishMissedDayDecision sets it
            // once the player answers.
            if (StreakData.resolveMissedDays(client, client.gui.screen())) return;
            dayResolved = true;
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            StreakData.save();
            sessionStarted = false;
            dayResolved = false;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openDashboardKey.consumeClick()) {
                if (client.gui.overlay() == null && !(client.gui.screen() instanceof StreakDashboardScreen)) {
                    client.gui.setScreen(new StreakDashboardScreen(client.gui.screen()));
                }
            }

            // Waits until any loading overlay is gone. If a missed-day prompt opens, the dashboard
            // is deferred to finishMissedDayDecision, which opens it on return to the title
            // screen.
            if (!launchDashboardHandled && client.gui.overlay() == null && client.gui.screen() instanceof TitleScreen titleScreen) {
                launchDashboardHandled = true;
                if (!StreakData.resolveMissedDays(client, titleScreen) && StreakData.isAutoOpenEnabled()) {
                    client.gui.setScreen(new StreakDashboardScreen(titleScreen));
                }
            }

            // Outside a world the clock is kept current, so the first in-world tick does not count
            // the idle gap.
            if (!sessionStarted || client.level == null || client.player == null) {
                lastTickNanos = System.nanoTime();
                return;
            }
            if (!dayResolved) return;
            LocalDate today = LocalDate.now();
            // Catches midnight passing during play, so missed days are checked again on the new
            // date.
            if (!today.equals(lastObservedDate)) {
                lastObservedDate = today;
                if (StreakData.resolveMissedDays(client, client.gui.screen())) {
                    // Playtime must not continue until the player has decided how the missed day is handled.
                    dayResolved = false;
                    return;
                }
            }

            long now = System.nanoTime();
            // Each tick adds between 0 and 5 seconds, so a long stall or a clock going backwards
            // cannot add a large or negative amount. Example: 50_400_000 ns plus a carry of
            // 700_000 gives 51_100_000, which adds 51 ms and carries 100_000.
            long elapsed = Math.clamp(now - lastTickNanos, 0, 5_000_000_000L);
            lastTickNanos = now;
            elapsed += subMillisecondNanos;
            StreakData.addPlayTime(elapsed / 1_000_000L);
            subMillisecondNanos = elapsed % 1_000_000L;
        });
    }

    /**
     * The location key is "world:" plus the level id for an integrated server, "server:" plus the
     * lowercased address for a remote one, and "world:unknown" otherwise.
     */
    private static String resolveLocation(Minecraft client) {
        if (client.isLocalServer() && client.getSingleplayerServer() != null) {
            return "world:" + ((MinecraftServerAccess) client.getSingleplayerServer()).streakplus$getStorageSource().getLevelId();
        }
        if (client.getCurrentServer() != null) return "server:" + client.getCurrentServer().ip.toLowerCase();
        return "world:unknown";
    }

    /**
     * Called from the confirm screen's callback. It restarts the date and the clock so time spent
     * on the prompt is not counted, and it opens the dashboard instead of the title screen when
     * auto-open is on.
     */
    public static void finishMissedDayDecision(Minecraft client, Screen returnScreen, boolean useFreezes, int missedDays) {
        StreakData.resolveMissedDays(missedDays, useFreezes);
        dayResolved = true;
        lastObservedDate = LocalDate.now();
        lastTickNanos = System.nanoTime();
        subMillisecondNanos = 0;
        if (StreakData.isAutoOpenEnabled() && returnScreen instanceof TitleScreen) {
            client.gui.setScreen(new StreakDashboardScreen(returnScreen));
        } else {
            client.gui.setScreen(returnScreen);
        }
    }
}
