// Stand-in for Minecraft's ClientLevel: the world the client is in; the stand-in keeps no world content.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
