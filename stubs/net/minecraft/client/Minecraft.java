// Stand-in for the Minecraft client: the one game instance with its GUI, options, font and the world or server it plays on.
package net.minecraft.client;

import java.nio.file.Path;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui(this);
    public final Options options;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public IntegratedServer singleplayerServer;
    public ServerData currentServer;

    public Minecraft(Path gameDir) {
        instance = this;
        options = new Options(gameDir.resolve("options.txt"));
    }

    public static Minecraft getInstance() { return instance; }

    public boolean isLocalServer() { return singleplayerServer != null; }

    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public ServerData getCurrentServer() { return currentServer; }

    /**
     * A tick here only ticks the open screen and runs the end-of-tick listeners, whereas
     * Minecraft's tick also advances the world, input and much else.
     */
    public void tick() {
        if (gui.screen() != null) gui.screen().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
