// Stand-in for Minecraft's Options: the key mappings, kept in options.txt in the game folder.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class Options {
    private final Path file;
    public KeyMapping[] keyMappings;

    public Options(Path file) {
        this.file = file;
        KeyMapping.Category gameplay = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "gameplay"));
        // Only eight gameplay controls exist here, whereas Minecraft's Options has many more
        // controls in several categories.
        String[] names = {"forward", "left", "back", "right", "jump", "inventory", "chat", "drop"};
        int[] keys = {GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_E, GLFW.GLFW_KEY_T, GLFW.GLFW_KEY_Q};
        keyMappings = new KeyMapping[names.length];
        for (int i = 0; i < names.length; i++) keyMappings[i] = new KeyMapping("key." + names[i], keys[i], gameplay);
    }

    public void load() {
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    for (KeyMapping mapping : keyMappings) {
                        String prefix = "key_" + mapping.getName() + ":";
                        if (line.startsWith(prefix)) mapping.setKey(InputConstants.getKey(line.substring(prefix.length())));
                    }
                }
            }
        } catch (IOException exception) {
            System.err.println("Failed to load options: " + exception.getMessage());
        }
        KeyMapping.resetMapping();
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        // Only key lines are written, replacing the whole file, whereas Minecraft's Options also
        // writes every other setting.
        for (KeyMapping mapping : keyMappings) lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        try {
            Files.write(file, lines);
        } catch (IOException exception) {
            System.err.println("Failed to save options: " + exception.getMessage());
        }
    }
}
