/*
 * Keeps all progress in static state that is loaded from, and written back to, one properties file
 * in the config directory, so load must run before anything else. Play time arrives through
 * addPlayTime, which updates totals per location and per day and turns every ten minutes into a
 * point. When a date itself reaches ten minutes, it is qualified and the streak grows; seven
 * qualifying days grant a freeze. resolveMissedDays(client, screen) detects gaps since the last
 * accounted day and shows a confirm screen. Its answer returns through
 * StreakplusClient.finishMissedDayDecision into resolveMissedDays(int, boolean). Every save
 * rewrites the whole file.
 */
package com.prirenex.streakplus.client.data;

import com.prirenex.streakplus.client.StreakplusClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class StreakData {

    /**
     * Ten minutes, 600_000 ms, which is both the play time per point and the daily threshold for
     * qualifying a date.
     */
    public static final long POINT_INTERVAL_MILLIS = 10 * 60 * 1_000L;
    private static final int FREEZE_PRICE = 60;
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("streakplus.properties");
    /**
     * Raw file contents. The autoOpen setting lives only here, with no field of its own.
     */
    private static final Properties SETTINGS = new Properties();
    private static final Map<String, Long> LOCATION_MILLIS = new TreeMap<>();
    private static final Map<LocalDate, Long> DAILY_MILLIS = new TreeMap<>();
    /**
     * Each date maps to "qualified" or "frozen".
     */
    private static final Map<LocalDate, String> CALENDAR = new TreeMap<>();
    
    private static long totalMillis;
    private static long pointRemainderMillis;
    private static int points;
    private static int freezes;
    private static int currentStreak;
    private static int longestStreak;
    private static int qualifyingDaysTowardFreeze;
    /**
     * The last date counted toward the streak. Null means nothing has qualified yet, and the
     * missed-day check is then skipped.
     */
    private static LocalDate lastAccountedDate;
    private static String currentLocation = "unknown";
    /**
     * Counts addPlayTime calls with positive time; every 20th call writes the file.
     */
    private static long ticksSinceSave;
    /**
     * Set when the prompt is shown and checked again when the answer arrives.
     */
    private static boolean pendingCanFreeze;

    private StreakData() {
    }

    public static void load() {
        SETTINGS.clear();
        if (Files.exists(FILE)) {
            try (var input = Files.newInputStream(FILE)) {
                SETTINGS.load(input);
            } catch (IOException exception) {
                // After a read failure, any key that was not loaded falls back to its default
                // below.
                System.err.println("StreakPlus could not read its save file: " + exception.getMessage());
            }
        }

        totalMillis = longValue("totalMillis", 0);
        pointRemainderMillis = longValue("pointRemainderMillis", 0);
        points = intValue("points", 0);
        freezes = intValue("freezes", 0);
        currentStreak = intValue("currentStreak", 0);
        longestStreak = intValue("longestStreak", 0);
        qualifyingDaysTowardFreeze = intValue("qualifyingDaysTowardFreeze", 0);
        var lastDate = SETTINGS.getProperty("lastAccountedDate", "");
        // A blank value means no date has been accounted yet.
        lastAccountedDate = lastDate.isBlank() ? null : LocalDate.parse(lastDate);
        LOCATION_MILLIS.clear();
        DAILY_MILLIS.clear();
        CALENDAR.clear();
        for (var key : SETTINGS.stringPropertyNames()) {
            if (key.startsWith("location.")) {
                // Location names are stored as Base64 in the key and decoded back to the text
                // passed to setLocation.
                var name = decode(key.substring("location.".length()));
                LOCATION_MILLIS.put(name, Long.parseLong(SETTINGS.getProperty(key)));
            } else if (key.startsWith("day.")) {
                DAILY_MILLIS.put(LocalDate.parse(key.substring("day.".length())), Long.parseLong(SETTINGS.getProperty(key)));
            } else if (key.startsWith("calendar.")) {
                CALENDAR.put(LocalDate.parse(key.substring("calendar.".length())), SETTINGS.getProperty(key));
            }
        }
    }

    public static void save() {
        SETTINGS.setProperty("totalMillis", Long.toString(totalMillis));
        SETTINGS.setProperty("pointRemainderMillis", Long.toString(pointRemainderMillis));
        SETTINGS.setProperty("points", Integer.toString(points));
        SETTINGS.setProperty("freezes", Integer.toString(freezes));
        SETTINGS.setProperty("currentStreak", Integer.toString(currentStreak));
        SETTINGS.setProperty("longestStreak", Integer.toString(longestStreak));
        SETTINGS.setProperty("qualifyingDaysTowardFreeze", Integer.toString(qualifyingDaysTowardFreeze));
        SETTINGS.setProperty("lastAccountedDate", lastAccountedDate == null ? "" : lastAccountedDate.toString());
        // Writes the current value explicitly, so the default of true becomes visible in the file.
        SETTINGS.setProperty("autoOpen", Boolean.toString(isAutoOpenEnabled()));
        // Old prefixed entries are removed first, so dates or locations no longer in the maps do
        // not linger in the file.
        for (var key : new ArrayList<>(SETTINGS.stringPropertyNames())) {
            if (key.startsWith("location.") || key.startsWith("day.") || key.startsWith("calendar.")) SETTINGS.remove(key);
        }
        LOCATION_MILLIS.forEach((name, millis) -> SETTINGS.setProperty("location." + encode(name), Long.toString(millis)));
        DAILY_MILLIS.forEach((date, millis) -> SETTINGS.setProperty("day." + date, Long.toString(millis)));
        CALENDAR.forEach((date, mark) -> SETTINGS.setProperty("calendar." + date, mark));

        try {
            Files.createDirectories(FILE.getParent());
            try (var output = Files.newOutputStream(FILE)) {
                SETTINGS.store(output, "StreakPlus local progress");
            }
        } catch (IOException exception) {
            System.err.println("StreakPlus could not save its progress: " + exception.getMessage());
        }
    }

    public static void setLocation(String location) {
        currentLocation = location;
    }

    public static void addPlayTime(long millis) {
        // Zero or negative time returns early and does not count toward the save interval.
        if (millis <= 0) return;
        totalMillis += millis;
        LOCATION_MILLIS.merge(currentLocation, millis, Long::sum);
        var today = LocalDate.now();
        DAILY_MILLIS.merge(today, millis, Long::sum);

        pointRemainderMillis += millis;
        // Example: a remainder of 590_000 plus 15_000 gives 605_000, which earns one point and
        // leaves 5_000. Points are capped at Integer.MAX_VALUE.
        if (pointRemainderMillis >= POINT_INTERVAL_MILLIS) {
            long earned = pointRemainderMillis / POINT_INTERVAL_MILLIS;
            points = (int) Math.min(Integer.MAX_VALUE, points + earned);
            pointRemainderMillis %= POINT_INTERVAL_MILLIS;
        }

        // Checking the existing mark makes qualifyToday run at most once per date.
        if (!"qualified".equals(CALENDAR.get(today)) && DAILY_MILLIS.getOrDefault(today, 0L) >= POINT_INTERVAL_MILLIS) {
            qualifyToday(today);
        }

        ticksSinceSave++;
        if (ticksSinceSave >= 20) {
            ticksSinceSave = 0;
            save();
        }
    }

    /**
     * Starts the streak at 1 when there was none or it was reset. Otherwise it adds the days since
     * lastAccountedDate, for example +1 when that date was yesterday, and it leaves the streak
     * unchanged on the same date.
     */
    private static void qualifyToday(LocalDate today) {
        CALENDAR.put(today, "qualified");
        if (lastAccountedDate == null || currentStreak == 0) {
            currentStreak = 1;
        } else if (today.isAfter(lastAccountedDate)) {
            currentStreak += (int) ChronoUnit.DAYS.between(lastAccountedDate, today);
        }
        lastAccountedDate = today;
        longestStreak = Math.max(longestStreak, currentStreak);

        qualifyingDaysTowardFreeze++;
        // Every seventh qualifying day grants a freeze and restarts the count.
        if (qualifyingDaysTowardFreeze >= 7) {
            freezes++;
            qualifyingDaysTowardFreeze = 0;
            // A player is expected here, since the tick handler only calls addPlayTime while
            // client.player is non-null.
            var player = Minecraft.getInstance().player;
            player.sendSystemMessage(Component.literal("StreakPlus: You earned a streak freeze!"));
        }
        save();
    }

    public static boolean resolveMissedDays(Minecraft client, Screen returnScreen) {
        var today = LocalDate.now();
        if (lastAccountedDate == null) return false;
        // Example: the last date is Monday and today is Thursday, so daysSince is 3 and 2 days are
        // missed (Tuesday and Wednesday). A last date of yesterday or today gives 0.
        long daysSince = ChronoUnit.DAYS.between(lastAccountedDate, today);
        int missedDays = (int) Math.max(0, daysSince - 1);
        if (missedDays == 0) return false;

        pendingCanFreeze = freezes >= missedDays;
        // The callback receives true for the first button. When freezes are too few, both buttons
        // lead to a reset.
        client.gui.setScreen(new ConfirmScreen(
                confirmed -> StreakplusClient.finishMissedDayDecision(client, returnScreen, confirmed, missedDays),
                Component.literal("Your streak missed " + missedDays + (missedDays == 1 ? " day." : " days.")),
                Component.literal(pendingCanFreeze
                        ? "Spend " + missedDays + " freeze(s) to keep it going, or let it reset?"
                        : "You have " + freezes + " freeze(s), but need " + missedDays + ". Your streak will reset."),
                Component.literal(pendingCanFreeze ? "Use freezes" : "Let it reset"),
                Component.literal("Reset streak")
        ));
        // Returning true tells callers a prompt is now showing and accounting must wait for the
        // answer.
        return true;
    }

    public static void resolveMissedDays(int missedDays, boolean useFreezes) {
        // Freezes are checked again because their count may have changed while the prompt was
        // open.
        if (useFreezes && pendingCanFreeze && freezes >= missedDays) {
            freezes -= missedDays;
            // Marks the days after the last accounted date. Example: Monday last, 2 missed, so
            // Tuesday and Wednesday become "frozen" and the streak grows by 2.
            var start = lastAccountedDate.plusDays(1);
            for (int i = 0; i < missedDays; i++) CALENDAR.put(start.plusDays(i), "frozen");
            currentStreak += missedDays;
        } else {
            currentStreak = 0;
            qualifyingDaysTowardFreeze = 0;
        }
        // Set to yesterday either way, so a second check finds no missed days and qualifying today
        // adds 1. After a reset, the zero streak makes qualifyToday start again at 1.
        lastAccountedDate = LocalDate.now().minusDays(1);
        pendingCanFreeze = false;
        save();
    }

    public static boolean buyFreeze() {
        // With fewer than 60 points, nothing changes and false is returned.
        if (points < FREEZE_PRICE) return false;
        points -= FREEZE_PRICE;
        freezes++;
        save();
        return true;
    }

    public static boolean isAutoOpenEnabled() {
        // A missing key counts as enabled.
        return Boolean.parseBoolean(SETTINGS.getProperty("autoOpen", "true"));
    }

    public static void toggleAutoOpen() {
        SETTINGS.setProperty("autoOpen", Boolean.toString(!isAutoOpenEnabled()));
        save();
    }

    public static long getTotalMillis() { return totalMillis; }
    public static long getTodayMillis() { return DAILY_MILLIS.getOrDefault(LocalDate.now(), 0L); }
    public static long getPoints() { return points; }
    public static int getFreezes() { return freezes; }
    public static int getCurrentStreak() { return currentStreak; }
    public static int getLongestStreak() { return longestStreak; }
    public static int getQualifyingDaysTowardFreeze() { return qualifyingDaysTowardFreeze; }
    public static int getFreezePrice() { return FREEZE_PRICE; }
    /**
     * The getters return unmodifiable copies, so callers cannot change the stored maps.
     */
    public static Map<String, Long> getLocationMillis() { return Map.copyOf(LOCATION_MILLIS); }
    public static Map<LocalDate, String> getCalendar() { return Map.copyOf(CALENDAR); }
    public static Map<LocalDate, Long> getDailyMillis() { return Map.copyOf(DAILY_MILLIS); }

    /**
     * A malformed number falls back to the default rather than throwing; intValue does the same
     * for ints.
     */
    private static long longValue(String key, long fallback) {
        try {
            return Long.parseLong(SETTINGS.getProperty(key, Long.toString(fallback)));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static int intValue(String key, int fallback) {
        try {
            return Integer.parseInt(SETTINGS.getProperty(key, Integer.toString(fallback)));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * URL-safe Base64 of the UTF-8 bytes without padding; decode reverses it.
     */
    private static String encode(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
