// Stand-in for Minecraft's GuiGraphicsExtractor: paints fills and text into an image at twice the GUI size, and records
// each text drawn inside the current scissor, in draw order. Texts of a stratum are painted over its fills.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D painter;
    private final java.awt.Font glyphs = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 15);
    private final List<Runnable> stratumTexts = new ArrayList<>();
    private final ActiveTextCollector textRenderer = new ActiveTextCollector(this);
    private Rectangle scissor;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
        painter = image.createGraphics();
        painter.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        clip(scissor);
        painter.setColor(new Color(color, true));
        painter.fillRect(Math.min(x1, x2) * 2, Math.min(y1, y2) * 2, Math.abs(x2 - x1) * 2, Math.abs(y2 - y1) * 2);
    }

    public void nextStratum() {
        stratumTexts.forEach(Runnable::run);
        stratumTexts.clear();
    }

    public ActiveTextCollector textRenderer() { return textRenderer; }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.text(text.getString(), x - font.width(text.getString()) / 2, y, 1, color);
    }

    /**
     * Only one scissor is kept and disableScissor drops it entirely, while Minecraft keeps a stack
     * of nested scissors and restores the outer one.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1); }

    public void disableScissor() { scissor = null; }

    void text(String text, int x, int y, float scale, int color) {
        Rectangle area = scissor;
        if (area != null && !area.intersects(x, y, Minecraft.getInstance().font.width(text) * scale, 8 * scale)) return;
        // Texts are painted and recorded only when nextStratum next runs, whereas Minecraft draws
        // them without that call.
        stratumTexts.add(() -> {
            texts.add(String.format("#%06X %s", color & 0xFFFFFF, text));
            clip(area);
            painter.setColor(new Color(color, true));
            painter.setFont(glyphs.deriveFont(15 * scale));
            for (int i = 0; i < text.length(); i++) {
                painter.drawString(String.valueOf(text.charAt(i)), Math.round((x + i * 6 * scale) * 2), Math.round((y + 7 * scale) * 2));
            }
        });
    }

    private void clip(Rectangle area) {
        if (area == null) painter.setClip(null);
        else painter.setClip(area.x * 2, area.y * 2, area.width * 2, area.height * 2);
    }
}
