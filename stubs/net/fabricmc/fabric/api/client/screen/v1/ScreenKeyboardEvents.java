// Stand-in for Fabric API's ScreenKeyboardEvents: one event per screen, made anew at each init.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public final class ScreenKeyboardEvents {
    public static Event<AllowKeyPress> allowKeyPress(Screen screen) { return screen.allowKeyPress; }

    public static Event<AllowKeyPress> newAllowKeyPress() {
        return new Event<>(listeners -> (screen, event) -> listeners.stream().allMatch(l -> l.allowKeyPress(screen, event)));
    }

    public interface AllowKeyPress {
        boolean allowKeyPress(Screen screen, KeyEvent event);
    }
}
