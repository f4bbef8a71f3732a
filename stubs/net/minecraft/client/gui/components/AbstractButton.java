// Stand-in for Minecraft's AbstractButton: a pressable widget with a label, drawn as a plain box unless a subclass draws it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton {
    private final int x;
    private int y;
    protected final int width;
    protected final int height;
    private final Component message;
    private Tooltip tooltip;
    private boolean focused;
    private boolean hovered;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public abstract void onPress(InputWithModifiers input);

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(x, y, x + width, y + height, !active ? 0xFF404040 : isHoveredOrFocused() ? 0xFF8C8C8C : 0xFF6E6E6E);
        graphics.nextStratum();
        graphics.centeredText(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }

    /**
     * Adds only the bare label, while Minecraft adds its button narration message and, for an
     * active widget, a usage hint.
     */
    protected void defaultButtonNarrationText(NarrationElementOutput output) { output.add("title", message); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        hovered = isMouseOver(mouseX, mouseY);
        extractContents(graphics, mouseX, mouseY, delta);
    }

    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }

    public boolean isHoveredOrFocused() { return hovered || focused; }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public int getX() { return x; }

    public int getWidth() { return width; }

    public int getY() { return y; }

    public void setY(int y) { this.y = y; }

    public int getBottom() { return y + height; }

    public Component getMessage() { return message; }

    /**
     * The tooltip is stored but never shown here, while Minecraft shows it on hover or focus.
     */
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
}
