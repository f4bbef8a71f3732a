// Stand-in for Minecraft's TextAlignment.
package net.minecraft.client.gui;

/**
 * Has no RIGHT, which Minecraft's TextAlignment has.
 */
public enum TextAlignment { LEFT, CENTER }
