/*
 * End-to-end checks of the dashboard, streak, freezes, shop, settings and key binding, each
 * running the game in a fresh temporary folder through Game.run. A test seeds the properties file
 * with prepare, sends text commands such as click, key, join, wait and screen, then asserts on
 * printed lines and on the file that saved returns. Printed lines are either "screen: " with the
 * open screen's class or text prefixed by its hex colour, so colours carry states such as a dimmed
 * button.
 */
package com.prirenex.streakplus.client;

import static com.prirenex.streakplus.client.Game.prepare;
import static com.prirenex.streakplus.client.Game.run;
import static com.prirenex.streakplus.client.Game.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {
    private static final LocalDate TODAY = LocalDate.now();

    @TempDir
    Path dir;

    private static List<String> screens(String output) {
        // Keeps only the screen lines, in order, so tests compare the sequence of screens shown.
        return output.lines().filter(line -> line.startsWith("screen: ")).toList();
    }

    private static String location(String name) {
        // A location key holds the name as unpadded URL-safe Base64 of its UTF-8 bytes, which
        // keeps colons out of the key, where Properties would split on them; this has to match how
        // the saved file names locations.
        return "location." + Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void startupPopupOpensTheDashboardUnlessTurnedOff() throws Exception {
        String output = run(dir, "screen");
        assertTrue(output.contains("screen: StreakDashboardScreen\n"), output);
        for (String text : List.of("#91ADB3 STREAKPLUS", "#FFBC4D day streak", "#91ADB3 Play 10 more min today", "Details", "Shop", "Settings")) {
            assertTrue(output.contains(text), text);
        }
        prepare(dir, "autoOpen=false\n");
        assertEquals(List.of("screen: TitleScreen"), screens(run(dir, "screen")));
    }

    @Test
    void dashboardKeyOpensAndEscOrXClosesBackToWhereItWasOpened() throws Exception {
        prepare(dir, "autoOpen=false\n");
        String output = run(dir, "key k", "screen", "key escape", "screen", "join world Alpha", "key k", "screen", "click X", "screen");
        // Escape returns to the title screen the dashboard was opened from; X after joining a
        // world leaves no screen open.
        assertEquals(List.of("screen: StreakDashboardScreen", "screen: TitleScreen", "screen: StreakDashboardScreen", "screen: none"), screens(output));
    }

    @Test
    void playTimeCountsForTheWorldOrServerAndQualifiesTheDay() throws Exception {
        // 599000 ms is one second short of ten minutes both for the day and for the next point,
        // and six qualifying days are already counted toward a freeze, so a few seconds of play
        // should qualify today, raise the streak from 3 to 4, earn a freeze and one point.
        prepare(dir, "day." + TODAY + "=599000\npointRemainderMillis=599000\nqualifyingDaysTowardFreeze=6\ncurrentStreak=3\nlastAccountedDate=" + TODAY.minusDays(1) + "\n");
        String output = run(dir, "join world Alpha", "wait 3", "leave");
        assertTrue(output.contains("[CHAT] StreakPlus: You earned a streak freeze!"), output);
        Properties saved = saved(dir);
        assertEquals("qualified", saved.getProperty("calendar." + TODAY));
        assertEquals("4", saved.getProperty("currentStreak"));
        assertEquals("1", saved.getProperty("freezes"));
        assertEquals("1", saved.getProperty("points"));
        // Lower bounds rather than exact values, since the time counted depends on how long the
        // run really stays in the world.
        assertTrue(Long.parseLong(saved.getProperty(location("world:Alpha"))) >= 2_500);
        assertTrue(Long.parseLong(saved.getProperty("day." + TODAY)) >= 601_500);

        // No prepare here, so this run continues from the first run's file; the mixed-case address
        // is expected under its lower-cased key.
        run(dir, "join server Play.Example.NET", "wait 2");
        assertTrue(Long.parseLong(saved(dir).getProperty(location("server:play.example.net"))) >= 1_500);
    }

    @Test
    void missedDaysCanBeFrozen() throws Exception {
        // Last accounted three days ago leaves the two days before today missed; two freezes cover
        // both, so the streak goes from 5 to 7 and freezes to 0.
        prepare(dir, "lastAccountedDate=" + TODAY.minusDays(3) + "\nfreezes=2\ncurrentStreak=5\n");
        String output = run(dir, "screen", "click Use freezes", "screen", "click Details", "screen");
        assertTrue(output.contains("screen: ConfirmScreen\n#FFFFFF Your streak missed 2 days."), output);
        assertEquals("screen: StreakDashboardScreen", screens(output).get(1));
        // Yesterday's day number is expected in #70D7FF on the details calendar.
        assertTrue(output.contains("#70D7FF " + TODAY.minusDays(1).getDayOfMonth() + "\n"), output);
        Properties saved = saved(dir);
        assertEquals("0", saved.getProperty("freezes"));
        assertEquals("7", saved.getProperty("currentStreak"));
        assertEquals("frozen", saved.getProperty("calendar." + TODAY.minusDays(2)));
        assertEquals("frozen", saved.getProperty("calendar." + TODAY.minusDays(1)));
    }

    @Test
    void missedDaysResetTheStreakWithTooFewFreezes() throws Exception {
        // One freeze against two missed days: choosing reset zeroes the streak but leaves the
        // freeze.
        prepare(dir, "lastAccountedDate=" + TODAY.minusDays(3) + "\nfreezes=1\ncurrentStreak=5\n");
        String output = run(dir, "screen", "click Let it reset");
        assertTrue(output.contains("You have 1 freeze(s), but need 2. Your streak will reset."), output);
        Properties saved = saved(dir);
        assertEquals("0", saved.getProperty("currentStreak"));
        assertEquals("1", saved.getProperty("freezes"));
    }

    @Test
    void anOpenQuestionIsAskedAgainOnJoiningAndStopsPlayTime() throws Exception {
        prepare(dir, "lastAccountedDate=" + TODAY.minusDays(3) + "\nfreezes=2\n");
        String output = run(dir, "join world Alpha", "wait 1", "screen", "leave");
        assertTrue(output.contains("screen: ConfirmScreen"), output);
        // The missed-days question is still open after joining, so the waited second adds no play
        // time.
        assertEquals("0", saved(dir).getProperty("totalMillis"));
    }

    @Test
    void overviewShowsTheStreakTodayAndPoints() throws Exception {
        prepare(dir, "currentStreak=12\npoints=45\nfreezes=2\nday." + TODAY + "=700000\ncalendar." + TODAY + "=qualified\n");
        String output = run(dir, "screen");
        // A streak of 12 is printed digit by digit, each in its own colour; 700000 ms with a
        // qualified calendar entry counts as complete.
        assertTrue(output.contains("#FFD56D 1\n#FF853F 2\n#FFBC4D day streak"), output);
        assertTrue(output.contains("Today's streak is complete!"), output);
        assertTrue(output.contains("45 points   |   2 freezes"), output);
    }

    @Test
    void detailsChangeMonthAndListPlacesByTime() throws Exception {
        // Seeded times: world Alpha 1 minute, the server 2 hours, world Beta 10 minutes.
        prepare(dir, "longestStreak=9\n" + location("world:Alpha") + "=60000\n" + location("server:play.example.net") + "=7200000\n"
                + location("world:Beta") + "=600000\n");
        String month = run(dir, "click Details", "screen", "click <", "screen");
        int before = month.lastIndexOf("screen: ");
        // On the current month the > arrow is printed in #789198; after stepping back with < it
        // turns #F0F8F7 and the title shows the previous month's short name and year in the
        // default locale.
        assertTrue(month.contains("#FFBC4D Best streak: 9 days") && month.substring(0, before).contains("#789198 >"), month);
        String previous = TODAY.minusMonths(1).getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()) + " " + TODAY.minusMonths(1).getYear();
        assertTrue(month.substring(before).contains("#F0F8F7 " + previous + "\n") && month.substring(before).contains("#F0F8F7 >"), month);
        String places = run(dir, "click Details", "screen", "scroll -5", "screen");
        int scrolled = places.lastIndexOf("screen: ");
        // The server, with the most time, is not shown until the list is scrolled, and is then
        // listed above Beta, which has less.
        assertFalse(places.substring(0, scrolled).contains("Server: play.example.net"), places);
        assertTrue(places.indexOf("Server: play.example.net", scrolled) < places.indexOf("World: Beta", scrolled), places);
    }

    @Test
    void shopSellsFreezesForSixtyPoints() throws Exception {
        prepare(dir, "points=130\n");
        // 130 points buy two freezes at 60 each, leaving 10, too few for a third, so the button is
        // printed in #789198.
        String output = run(dir, "click Shop", "click Buy freeze - 60 points", "click Buy freeze - 60 points", "screen");
        assertTrue(output.contains("#789198 Buy freeze - 60 points"), output);
        Properties saved = saved(dir);
        assertEquals("10", saved.getProperty("points"));
        assertEquals("2", saved.getProperty("freezes"));
    }

    @Test
    void settingsTurnTheStartupPopupOff() throws Exception {
        String output = run(dir, "click Settings", "click Startup popup: ON", "screen");
        assertTrue(output.contains("Startup popup: OFF"), output);
        assertEquals("false", saved(dir).getProperty("autoOpen"));
        assertEquals(List.of("screen: TitleScreen"), screens(run(dir, "screen")));
    }

    @Test
    void keybindsChangeTheDashboardKey() throws Exception {
        prepare(dir, "autoOpen=false\n");
        // K opens the dashboard; E is refused as taken by another control; Escape cancels that
        // change; J is then accepted, so afterwards K leaves the title screen and J opens the
        // dashboard, in this run and in a fresh one.
        String output = run(dir, "key k", "click Settings", "click Keybinds", "click Change key: K", "key e", "screen", "key escape", "screen",
                "click Change key: K", "key j", "key escape", "key k", "screen", "key j", "screen");
        assertTrue(output.contains("#FF8B86 Already used by another\n#FF8B86 control. Try a different key."), output);
        assertTrue(output.contains("Key change cancelled."), output);
        assertEquals(List.of("screen: TitleScreen", "screen: StreakDashboardScreen"), screens(output).subList(2, 4));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.streakplus.open_dashboard:key.keyboard.j"));
        assertEquals(List.of("screen: TitleScreen", "screen: StreakDashboardScreen"), screens(run(dir, "key k", "screen", "key j", "screen")));
    }

    @Test
    void modMenuConfigureOpensTheSettingsPage() throws Exception {
        prepare(dir, "autoOpen=false\n");
        // The config command acts as Mod Menu's Configure button; Back from the settings page
        // lands on the dashboard.
        String output = run(dir, "config", "screen", "click Back", "screen");
        assertTrue(output.contains("#91ADB3 SETTINGS"), output);
        assertTrue(output.substring(output.lastIndexOf("screen: ")).contains("#91ADB3 STREAKPLUS"), output);
    }

    @Test
    void dataGenerationCreatesThePack() throws Exception {
        assertTrue(run(dir, "datagen").contains("datagen: StreakplusDataGenerator created 1 pack(s)"));
    }

    @Test
    void progressSurvivesARestart() throws Exception {
        // 599500 ms plus one second of play qualifies today; the second run shows a streak of 1
        // read back from the file.
        prepare(dir, "day." + TODAY + "=599500\n");
        run(dir, "join world Alpha", "wait 1", "leave");
        String output = run(dir, "screen");
        assertTrue(output.contains("#FFB55B 1\n") && output.contains("Today's streak is complete!"), output);
    }
}
