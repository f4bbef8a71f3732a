// Stand-in for Minecraft's Font: 6 units a character and 9 a line, with word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.clamp(width / 6, 0, text.length())); }

    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                // A word wider than the width stays whole on its own line here, while Minecraft
                // breaks it mid-word.
                if (!line.isEmpty() && width(line + " " + word) > width) {
                    lines.add(new FormattedCharSequence(line, text.getStyle()));
                    line = word;
                } else {
                    line = line.isEmpty() ? word : line + " " + word;
                }
            }
            lines.add(new FormattedCharSequence(line, text.getStyle()));
        }
        return lines;
    }
}
