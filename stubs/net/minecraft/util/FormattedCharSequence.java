// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of styled text.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {
}
