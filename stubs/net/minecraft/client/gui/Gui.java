// Stand-in for Minecraft's GUI: the screen on display in a 427 x 240 GUI; with no screen and no world it is the title screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    /**
     * Fixed here; in Minecraft it follows the window.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen screen() { return screen; }

    // The stand-in has no loading overlay
    public Object overlay() { return null; }

    public void setScreen(Screen screen) {
        if (screen == null && minecraft.level == null) screen = new TitleScreen();
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }
}
