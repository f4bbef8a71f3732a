// Stand-in for Minecraft's NarrationElementOutput: where a widget puts what the narrator says of it.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /**
     * The type is a string here; Minecraft uses an enum.
     */
    void add(String type, Component contents);
}
