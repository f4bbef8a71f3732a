// Stand-in for Minecraft's LocalPlayer: system messages go to the chat, here printed as [CHAT] lines.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void sendSystemMessage(Component message) { System.out.println("[CHAT] " + message.getString()); }
}
