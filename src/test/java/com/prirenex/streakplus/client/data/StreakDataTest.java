/*
 * Calls StreakData's static methods directly, with the loader's game folder pointed at one
 * temporary folder shared by the class; each test rewrites the properties file and loads it before
 * acting.
 */
package com.prirenex.streakplus.client.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirenex.streakplus.client.Game;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreakDataTest {
    private static final LocalDate TODAY = LocalDate.now();

    @TempDir
    static Path dir;

    @BeforeAll
    static void keepTheSaveFileInATemporaryFolder() {
        // Runs before any load or save, so the file is read and written in the temporary folder.
        FabricLoader.getInstance().setGameDir(dir);
    }

    private static void load(String properties) throws Exception {
        Game.prepare(dir, properties);
        StreakData.load();
    }

    @Test
    void aFirstDayQualifiesOnceAtTenMinutes() throws Exception {
        load("");
        // 599999 ms stays under ten minutes; one more millisecond reaches 600000 and qualifies,
        // and a further ten minutes the same day does not count again.
        StreakData.addPlayTime(599_999);
        assertEquals(0, StreakData.getCurrentStreak());
        StreakData.addPlayTime(1);
        StreakData.addPlayTime(600_000);
        assertEquals(1, StreakData.getCurrentStreak());
        assertEquals(1, StreakData.getQualifyingDaysTowardFreeze());
    }

    @Test
    void aRefusedDecisionResetsTheStreakAndTheWayToAFreeze() throws Exception {
        load("currentStreak=9\nfreezes=5\nqualifyingDaysTowardFreeze=6\nlastAccountedDate=" + TODAY.minusDays(3) + "\n");
        // Refusing the two missed days zeroes the streak, keeps the freezes and restarts the count
        // toward a freeze, so the next qualifying day makes that count 1, not 7.
        StreakData.resolveMissedDays(2, false);
        assertEquals(0, StreakData.getCurrentStreak());
        assertEquals(5, StreakData.getFreezes());
        StreakData.addPlayTime(600_000);
        assertEquals(1, StreakData.getCurrentStreak());
        assertEquals(1, StreakData.getQualifyingDaysTowardFreeze());
    }

    @Test
    void pointsComeEveryTenMinutesKeepingTheRemainder() throws Exception {
        load("points=2\npointRemainderMillis=599000\n");
        // 599000 + 1500000 = 2099000 ms gives three points and leaves 299000; adding 301000 makes
        // exactly 600000, one more point.
        StreakData.addPlayTime(1_500_000);
        assertEquals(5, StreakData.getPoints());
        StreakData.addPlayTime(301_000);
        assertEquals(6, StreakData.getPoints());
    }

    @Test
    void aDamagedNumberFallsBackToItsDefault() throws Exception {
        // 12x does not parse, so points fall back to 0 while freezes is still read.
        load("points=12x\nfreezes=3\n");
        assertEquals(0, StreakData.getPoints());
        assertEquals(3, StreakData.getFreezes());
    }

    @Test
    void aLocationNameSurvivesSavingAndLoading() throws Exception {
        load("");
        StreakData.setLocation("server:mc.example.net/ä?=");
        StreakData.addPlayTime(5);
        StreakData.save();
        StreakData.load();
        assertEquals(Map.of("server:mc.example.net/ä?=", 5L), StreakData.getLocationMillis());
    }
}
