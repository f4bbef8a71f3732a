/*
 * Test helpers that drive the game's client main class in a child JVM and handle the mod's
 * properties file in a game folder: prepare writes it before a run, run returns the combined
 * output, and saved reads back what the run left.
 */
package com.prirenex.streakplus.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

// Starts the stand-in game in its own process, as a user would, and types the commands
public final class Game {
    private Game() {
    }

    static String run(Path dir, String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", dir.toString())
                .redirectErrorStream(true).start();
        try (var input = process.getOutputStream()) {
            // Closing the stream after writing gives the child end of input once the commands and
            // the final quit have been read.
            input.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        // Output is read to its end before waitFor, so the child never stalls on a full pipe;
        // stderr is merged into the same text.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    public static void prepare(Path dir, String properties) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/streakplus.properties"), properties);
    }

    static Properties saved(Path dir) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(dir.resolve("config/streakplus.properties"))) {
            properties.load(reader);
        }
        return properties;
    }
}
