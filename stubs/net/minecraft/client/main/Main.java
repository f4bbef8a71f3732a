// Stand-in for the game's start and main loop: runs Fabric's entrypoints, shows the title screen, then ticks the client
// 20 times a second and runs one typed command between two ticks (see ../shared/standin.md).
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.LevelStorageSource;

public final class Main {
    private static Minecraft minecraft;
    private static double mouseX = -1;
    private static double mouseY = -1;

    public static void main(String[] args) throws Exception {
        // --gameDir counts only as the first argument here, while Minecraft's option parser
        // accepts it in any position among its other options.
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run");
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        minecraft = new Minecraft(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        minecraft.options.load();
        minecraft.gui.setScreen(null);
        minecraft.tick();

        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (var input = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = input.readLine()) != null; ) commands.add(line.trim());
            } catch (IOException ignored) {
            }
            commands.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        long waitUntil = 0;
        while (true) {
            long start = System.nanoTime();
            String command = start < waitUntil ? null : commands.poll();
            if (command != null && command.startsWith("wait ")) {
                waitUntil = start + (long) (Double.parseDouble(command.substring(5)) * 1e9);
            } else if (command != null && !command.isEmpty() && !run(command)) {
                return;
            }
            minecraft.tick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }

    private static boolean run(String command) throws IOException {
        String[] words = command.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.gui.screen();
        switch (words[0]) {
            case "screen" -> {
                GuiGraphicsExtractor frame = frame();
                System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
                frame.texts.forEach(System.out::println);
            }
            case "screenshot" -> ImageIO.write(frame().image, "png", new File(argument));
            case "key" -> press(screen, argument);
            case "click" -> click(screen, argument);
            case "scroll" -> {
                if (screen != null) screen.mouseScrolled(mouseX = Gui.WIDTH / 2.0, mouseY = Gui.HEIGHT / 2.0, 0, Double.parseDouble(argument));
            }
            case "join" -> join(command, argument);
            case "leave" -> leave();
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    // Each modmenu entrypoint's screen is opened in turn, so only the last one
                    // stays shown, whereas Mod Menu opens just the one picked in its list.
                    minecraft.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            case "datagen" -> {
                for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                    FabricDataGenerator generator = new FabricDataGenerator();
                    entrypoint.onInitializeDataGenerator(generator);
                    System.out.println("datagen: " + entrypoint.getClass().getSimpleName() + " created " + generator.packs.size() + " pack(s)");
                }
            }
            case "quit" -> {
                if (minecraft.level != null) leave();
                return false;
            }
            default -> System.out.println("unknown command: " + command);
        }
        return true;
    }

    private static GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        if (minecraft.level != null) graphics.fill(0, 0, Gui.WIDTH, Gui.HEIGHT, 0xFF6F9FD8);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.extractBackground(graphics, (int) mouseX, (int) mouseY, 0);
            screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
        }
        graphics.nextStratum();
        return graphics;
    }

    private static void press(Screen screen, String name) {
        int code = name.matches("\\d{2,}") ? Integer.parseInt(name) : InputConstants.getKey("key.keyboard." + name.toLowerCase(Locale.ROOT)).getValue();
        KeyEvent event = new KeyEvent(code, 0, 0);
        // Only KeyMapping.click is called, so the key counts as one tap, while Minecraft also
        // marks the mapping as held until the key is released.
        if (screen == null) KeyMapping.click(InputConstants.getKey(event));
        else if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, event)) screen.keyPressed(event);
    }

    private static void click(Screen screen, String label) {
        AbstractButton button = screen == null ? null : screen.children().stream()
                .filter(widget -> widget.visible && widget.getMessage().getString().equals(label)).findFirst().orElse(null);
        if (button == null) System.out.println("no button: " + label);
        else screen.mouseClicked(mouseX = button.getX() + button.getWidth() / 2.0, mouseY = (button.getY() + button.getBottom()) / 2.0);
    }

    private static void join(String command, String argument) {
        String[] target = argument.split(" ", 2);
        if (target.length < 2 || !target[0].equals("world") && !target[0].equals("server")) {
            System.out.println("unknown command: " + command);
            return;
        }
        if (target[0].equals("world")) minecraft.singleplayerServer = new IntegratedServer(new LevelStorageSource.LevelStorageAccess(target[1]));
        else minecraft.currentServer = new ServerData(target[1]);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer();
        minecraft.gui.setScreen(null);
        // The handler and packet sender are null here, while Fabric passes those of the live
        // connection.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, minecraft);
    }

    private static void leave() {
        // Fires with a null handler, where Fabric passes the connection that closed.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, minecraft);
        minecraft.level = null;
        minecraft.player = null;
        minecraft.singleplayerServer = null;
        minecraft.currentServer = null;
        minecraft.gui.setScreen(null);
    }
}
