// Stand-in for Minecraft's KeyMapping: a named control bound to a key, counting the clicks of that key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private final String name;
    public final Category category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = InputConstants.getKey(new KeyEvent(keyCode, 0, 0));
        ALL.add(this);
        MAP.put(key, this);
    }

    public String getName() { return name; }

    public boolean matches(KeyEvent event) { return event.key() == key.getValue(); }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public String saveString() { return key.getName(); }

    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : ALL) MAP.put(mapping.key, mapping);
    }

    /**
     * Only counts clicks; there is no held-down state, unlike the game's KeyMapping.
     */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
