// Stand-in for Blaze3D's InputConstants: the keyboard keys by GLFW code and by name.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    private static final Map<Integer, Key> BY_CODE = new HashMap<>();
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    public static final Key UNKNOWN = new Key("key.keyboard.unknown", "", -1);

    static {
        for (char c = 'A'; c <= 'Z'; c++) add(c, String.valueOf(c));
        for (char c = '0'; c <= '9'; c++) add(c, String.valueOf(c));
        for (int i = 1; i <= 12; i++) add(289 + i, "F" + i);
        add(32, "Space");
        add(256, "Escape");
    }

    private static void add(int code, String displayName) {
        Key key = new Key("key.keyboard." + displayName.toLowerCase(Locale.ROOT), displayName, code);
        BY_CODE.put(code, key);
        BY_NAME.put(key.getName(), key);
    }

    /**
     * Only letters, digits, F1 to F12, Space and Escape are known here, and any other code gives
     * UNKNOWN, whereas Minecraft makes a key for any keyboard code.
     */
    public static Key getKey(KeyEvent event) { return BY_CODE.getOrDefault(event.key(), UNKNOWN); }

    public static Key getKey(String name) { return BY_NAME.getOrDefault(name, UNKNOWN); }

    public static final class Key {
        private final String name;
        private final String displayName;
        private final int value;

        private Key(String name, String displayName, int value) {
            this.name = name;
            this.displayName = displayName;
            this.value = value;
        }

        public String getName() { return name; }

        public int getValue() { return value; }

        public Component getDisplayName() { return Component.literal(displayName); }
    }
}
