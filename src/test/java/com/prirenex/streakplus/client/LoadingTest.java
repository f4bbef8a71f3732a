/*
 * Starts the game inside the test JVM and checks the static state it leaves: points loaded from
 * the seeded file and the dashboard key registered with the game options, bound to K under the
 * streakplus:main category.
 */
package com.prirenex.streakplus.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirenex.streakplus.client.data.StreakData;
import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @Test
    void theStartLoadsProgressAndRegistersTheDashboardKey(@TempDir Path dir) throws Exception {
        Game.prepare(dir, "points=42\n");
        // Standard input must already hold quit before main runs, so the game returns instead of
        // waiting for commands.
        System.setIn(new ByteArrayInputStream("quit\n".getBytes()));
        Main.main(new String[] {"--gameDir", dir.toString()});
        assertEquals(42, StreakData.getPoints());
        KeyMapping key = StreakplusClient.getOpenDashboardKey();
        assertTrue(List.of(Minecraft.getInstance().options.keyMappings).contains(key));
        assertEquals("key.keyboard.k", key.saveString());
        assertEquals(Identifier.fromNamespaceAndPath("streakplus", "main"), key.category.id());
    }
}
