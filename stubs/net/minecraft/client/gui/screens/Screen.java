// Stand-in for Minecraft's Screen: its widgets, drawing, keyboard and mouse handling; init fires Fabric's screen events.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = minecraft.font;
    protected final Component title;
    private final List<AbstractButton> children = new ArrayList<>();
    public Event<ScreenKeyboardEvents.AllowKeyPress> allowKeyPress;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        allowKeyPress = ScreenKeyboardEvents.newAllowKeyPress();
        // Only BEFORE_INIT fires here, while Fabric also fires AFTER_INIT once the screen's own
        // init has run.
        ScreenEvents.BEFORE_INIT.invoker().beforeInit(minecraft, this, width, height);
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected <T extends AbstractButton> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractButton> children() { return children; }

    public void tick() {
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (minecraft.level == null) extractPanorama(graphics, delta);
        else graphics.fill(0, 0, width, height, 0x80101010);
    }

    /**
     * Paints flat colour bands where Minecraft draws its rotating panorama.
     */
    protected void extractPanorama(GuiGraphicsExtractor graphics, float delta) {
        for (int y = 0; y < height; y += 8) graphics.fill(0, y, width, y + 8, 0xFF000000 | (0x30 + y / 8) << 8 | 0x20 + y / 12);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractButton widget : children) widget.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractButton widget : List.copyOf(children)) {
            if (widget.visible && widget.active && widget.isMouseOver(mouseX, mouseY)) {
                children.forEach(other -> other.setFocused(other == widget));
                // The press always reports no modifier keys, whatever is held.
                widget.onPress(() -> 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling is never handled here, while Minecraft passes it to the child under the mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public void onClose() { minecraft.gui.setScreen(null); }

    public boolean isPauseScreen() { return true; }
}
