/*
 * Draws popup shapes from one-pixel-tall or single-pixel fills: rounded boxes with a vertical
 * gradient, a two-layer flame, a check mark and a snowflake. Boxes and flames go row by row, each
 * row one fill coloured by blend, which mixes two ARGB colours channel by channel; round is
 * gradient with both colours equal.
 */
package com.prirenex.streakplus.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;

final class PopupDrawing {
	private PopupDrawing() {
	}

	static void round(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int color) {
		gradient(graphics, x, y, width, height, radius, color, color);
	}

	static void gradient(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int top, int bottom) {
		// The radius is capped at half the shorter side, so a 40 by 10 box with radius 8 uses 5.
		int r = Math.min(radius, Math.min(width, height) / 2);
		for (int row = 0; row < height; row++) {
			// Rows inside a corner are inset along the circle of the radius
			int edge = Math.min(row, height - 1 - row);
			// Sampling the circle at the row's centre (the .5), r=5 gives insets 3, 1, 1, 0, 0
			// from the outer row inward.
			int inset = edge >= r ? 0 : (int) Math.round(r - Math.sqrt(r * r - (r - edge - .5) * (r - edge - .5)));
			// The top colour is on the first row and the bottom colour on the last; a one-row box
			// takes t=0 instead of dividing by zero.
			graphics.fill(x + inset, y + row, x + width - inset, y + row + 1, blend(top, bottom, height == 1 ? 0 : (float) row / (height - 1)));
		}
	}

	static int blend(int from, int to, float t) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = from >>> shift & 0xFF, b = to >>> shift & 0xFF;
			// Each byte, alpha included, moves linearly, so blending 0x00 to 0xFF at t=0.5 gives
			// 0x80.
			result |= Math.round(a + (b - a) * t) << shift;
		}
		return result;
	}

	static void fire(GuiGraphicsExtractor graphics, int x, int y) {
		flame(graphics, x + 15, y, 32, 15, 0xFFFFD56D, 0xFFFF5A2A);
		// The lighter inner flame starts 13 rows lower and is 19 rows tall, so it ends on the
		// outer flame's last row and is drawn over it.
		flame(graphics, x + 15, y + 13, 19, 8, 0xFFFFF4C2, 0xFFFFB443);
	}

	// A teardrop: a pointed tip that widens, then a round base
	private static void flame(GuiGraphicsExtractor graphics, int centerX, int y, int height, int halfWidth, int top, int bottom) {
		for (int row = 0; row < height; row++) {
			float t = (float) row / (height - 1);
			// The half width grows from the tip to halfWidth at 60% of the height, then closes
			// along a quarter ellipse to zero on the last row.
			double half = t < .6F ? halfWidth * Math.pow(t / .6F, .7) : halfWidth * Math.sqrt(1 - Math.pow((t - .6F) / .4F, 2));
			int w = Math.max(1, (int) Math.round(half));
			graphics.fill(centerX - w, y + row, centerX + w, y + row + 1, blend(top, bottom, t));
		}
	}

	static void check(GuiGraphicsExtractor graphics, int x, int y, int color) {
		for (int i = 0; i < 8; i++) {
			// Column tops run 2,3,4,4,3,2,1,0: a short stroke down, then a longer one up.
			int top = i < 3 ? 2 + i : 7 - i;
			graphics.fill(x + i, y + top, x + i + 1, y + top + 2, color);
		}
	}

	static void snowflake(GuiGraphicsExtractor graphics, int x, int y, int color) {
		graphics.fill(x + 3, y, x + 4, y + 7, color);
		graphics.fill(x, y + 3, x + 7, y + 4, color);
		for (int i = 1; i < 6; i++) {
			if (i == 3) continue;
			graphics.fill(x + i, y + i, x + i + 1, y + i + 1, color);
			graphics.fill(x + 6 - i, y + i, x + 7 - i, y + i + 1, color);
		}
	}
}
