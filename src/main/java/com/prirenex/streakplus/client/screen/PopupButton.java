/*
 * Draws a clickable popup button and runs its supplied action when pressed while active. Each
 * frame it picks colors from the active, primary and hover-or-focus states. It then draws a
 * shadow, a gradient body, a focus line if focused, and a centered label, in that order.
 */
package com.prirenex.streakplus.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

final class PopupButton extends AbstractButton {
	/**
	 * Selects the bright blue palette and shadow; other buttons use the muted teal palette.
	 */
	private final boolean primary;
	private final Runnable action;

	PopupButton(int x, int y, int width, int height, String label, boolean primary, Runnable action) {
		super(x, y, width, height, Component.literal(label));
		this.primary = primary;
		this.action = action;
	}

	@Override
	public void onPress(InputWithModifiers input) {
		// The active check sits here too, so a press on a disabled button does nothing.
		if (active) action.run();
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// Only active buttons get the highlight, and focus counts as hover, so keyboard navigation
		// lights a button the same way the mouse does.
		boolean hovered = isHoveredOrFocused() && active;
		int top = !active ? 0xFF2B4048
				: primary ? (hovered ? 0xFF70DBFF : 0xFF49CCF5) : (hovered ? 0xFF395C65 : 0xFF29454E);
		int bottom = !active ? 0xFF24353C : primary ? 0xFF20A7DD : 0xFF203840;

		// Drop shadow beneath the button body
		PopupDrawing.round(graphics, getX(), getY() + 2, width, height, 5, primary && active ? 0xFF147FA8 : 0xFF10262E);
		// The body stops one pixel short of the full height, while the shadow sits 2 pixels lower,
		// so a strip of shadow shows below the body.
		PopupDrawing.gradient(graphics, getX(), getY(), width, height - 1, 5, top, bottom);
		if (isFocused()) PopupDrawing.round(graphics, getX() + 3, getY() + 2, width - 6, 1, 0, 0xFFF4D17F);
		graphics.nextStratum();
		Font font = Minecraft.getInstance().font;
		// The label is treated as 8 pixels tall and centered vertically; a 20-pixel button puts it
		// at getY() + 6.
		graphics.centeredText(font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, !active ? 0xFF789198 : 0xFFF0F8F7);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		defaultButtonNarrationText(output);
	}
}
