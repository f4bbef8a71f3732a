// Stand-in for Minecraft's ActiveTextCollector: places text by its alignment and colour, and hands it to the graphics.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class ActiveTextCollector {
    private final GuiGraphicsExtractor graphics;

    ActiveTextCollector(GuiGraphicsExtractor graphics) { this.graphics = graphics; }

    public Parameters defaultParameters() { return new Parameters(1); }

    public void accept(TextAlignment alignment, int x, int y, Component text) { accept(alignment, x, y, defaultParameters(), text); }

    public void accept(TextAlignment alignment, int x, int y, FormattedCharSequence text) { draw(alignment, x, y, 1, text.text(), text.style()); }

    public void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text) {
        draw(alignment, x, y, parameters.scale(), text.getString(), text.getStyle());
    }

    private void draw(TextAlignment alignment, int x, int y, float scale, String text, Style style) {
        int left = alignment == TextAlignment.CENTER ? x - Math.round(Minecraft.getInstance().font.width(text) * scale) / 2 : x;
        graphics.text(text, left, y, scale, style.color() == null ? 0xFFFFFFFF : 0xFF000000 | style.color().value());
    }

    public record Parameters(float scale) {
        public Parameters withScale(float scale) { return new Parameters(scale); }
    }
}
