/*
 * Shows one centered card for the five pages: streak overview, calendar and per-location details,
 * freeze shop, settings and keybinds. Opening a page or pressing a button changes fields and calls
 * rebuildWidgets, which runs init again. init recomputes the card geometry from the window and
 * creates only that page's widgets. Body and tab buttons are stored with their offsets, so
 * updateBodyLayout can move them by the shared scroll value on each tick and after wheel
 * scrolling. Rendering draws the page clipped to the same scrolled viewport. While a new dashboard
 * key is awaited, keyPressed takes every key press.
 */
package com.prirenex.streakplus.client.screen;

import com.prirenex.streakplus.client.StreakplusClient;
import com.prirenex.streakplus.client.data.StreakData;
import com.mojang.blaze3d.platform.InputConstants;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

public final class StreakDashboardScreen extends Screen {
	private static final int TEXT = 0xFFF0F8F7;
	private static final int MUTED = 0xFF91ADB3;
	private static final int ORANGE = 0xFFFFBC4D;
	/**
	 * The screen to return to on close; when it is the title screen, it is also drawn behind the
	 * card.
	 */
	private final Screen parent;
	/**
	 * The page is changed in place by show, so switching pages reuses this screen instead of
	 * opening a new one.
	 */
	private Page page;

	public enum Page { OVERVIEW, DETAILS, SHOP, SETTINGS, KEYBINDS }

	/**
	 * Month shown in the details calendar; it starts at the current month and cannot move past it.
	 */
	private YearMonth month = YearMonth.now();
	/**
	 * Cleared and refilled by every init, so it only holds buttons of the current page.
	 */
	private final List<BodyButton> bodyButtons = new ArrayList<>();
	/**
	 * The card geometry is recomputed in init; bodyTop to bodyBottom is the area between the title
	 * and the footer, and scroll is a pixel offset kept between 0 and the overflow of
	 * contentHeight.
	 */
	private int cardX, cardY, cardWidth, cardHeight, bodyTop, bodyBottom, scroll, contentHeight;
	private String shopMessage = "Earn points by playing Minecraft.";
	/**
	 * Non-null only on the shop page, which is why updatePurchaseButton checks for null first.
	 */
	private PopupButton purchaseButton;
	private boolean waitingForKey;
	private String keybindMessage = "Click the button, then press a key.";
	/**
	 * Switches the keybind message to the red warning color.
	 */
	private boolean keybindConflict;

	public StreakDashboardScreen(Screen parent) { this(parent, Page.OVERVIEW); }

	public StreakDashboardScreen(Screen parent, Page page) {
		super(Component.literal("StreakPlus"));
		this.parent = parent;
		this.page = page;
	}

	public Page getPage() { return page; }

	@Override
	protected void init() {
		// The title screen is drawn behind this card, so it is resized when the window changed
		// while this screen was open.
		if (parent instanceof TitleScreen && (parent.width != width || parent.height != height))
			parent.resize(width, height);
		// The card is capped at 220 by 210 but keeps a 12-pixel margin on each side in small
		// windows; a 200-pixel-wide window gives a card 176 wide.
		cardWidth = Math.min(220, width - 24);
		cardHeight = Math.min(210, height - 24);
		cardX = (width - cardWidth) / 2;
		cardY = (height - cardHeight) / 2;
		// The body starts 27 pixels below the card top to clear the title, and ends 36 pixels
		// above the bottom, above the footer buttons placed at cardHeight minus 28.
		bodyTop = cardY + 27;
		bodyBottom = cardY + cardHeight - 36;
		bodyButtons.clear();
		// Reset so that updatePurchaseButton, called from tick, does nothing on pages without a
		// purchase button.
		purchaseButton = null;

		PopupButton close = button(cardX + cardWidth - 25, cardY + 6, 18, 16, "X", false, this::onClose);
		close.setTooltip(Tooltip.create(Component.literal("Close StreakPlus (Esc)")));
		int footer = cardY + cardHeight - 28;
		if (page == Page.OVERVIEW) {
			int gap = 5;
			// Three buttons share the card width minus 12 pixels of padding on each side and two
			// 5-pixel gaps; a 220-wide card gives (220 - 24 - 10) / 3 = 62 each.
			int width = (cardWidth - 24 - gap * 2) / 3;
			button(cardX + 12, footer, width, 20, "Details", false, () -> show(Page.DETAILS));
			button(cardX + 12 + width + gap, footer, width, 20, "Shop", true, () -> show(Page.SHOP));
			button(cardX + 12 + (width + gap) * 2, footer, width, 20, "Settings", false, () -> show(Page.SETTINGS));
		} else {
			// Keybinds is a tab of settings, so Back from it returns to settings, while every
			// other page returns to the overview.
			button(cardX + 12, footer, cardWidth - 24, 20, "Back", false, () -> show(page == Page.KEYBINDS ? Page.SETTINGS : Page.OVERVIEW));
		}

		if (page == Page.DETAILS) {
			// Rebuilding after the month changes recomputes whether the next-month button may be
			// active.
			bodyButton(12, 28, 24, 17, "<", false, () -> { month = month.minusMonths(1); rebuildWidgets(); });
			PopupButton next = bodyButton(cardWidth - 36, 28, 24, 17, ">", false, () -> { month = month.plusMonths(1); rebuildWidgets(); });
			// Disables moving forward once the current month is shown.
			next.active = month.isBefore(YearMonth.now());
		} else if (page == Page.SHOP) {
			purchaseButton = bodyButton(20, 90, cardWidth - 40, 23, "Buy freeze - 60 points", true, this::buyFreeze);
			// Sets the enabled state and tooltip right away instead of waiting for the first tick.
			updatePurchaseButton();
		} else if (page == Page.SETTINGS) {
			addSettingsTabs();
			bodyButton(20, 39, cardWidth - 40, 23, autoOpenLabel(), true, () -> { StreakData.toggleAutoOpen(); rebuildWidgets(); });
		} else if (page == Page.KEYBINDS) {
			addSettingsTabs();
			// The rebuild makes the button label switch to the waiting text while the next key
			// press is captured.
			bodyButton(20, 28, cardWidth - 40, 23, keybindButtonLabel(), true, () -> { waitingForKey = true; keybindMessage = "Press a key, or Esc to cancel."; keybindConflict = false; rebuildWidgets(); });
		}
		// Body buttons are created at a provisional height; this call moves them to their scrolled
		// positions before the first frame.
		updateBodyLayout();
	}

	private PopupButton button(int x, int y, int width, int height, String label, boolean primary, Runnable action) { return addRenderableWidget(new PopupButton(x, y, width, height, label, primary, action)); }

	/**
	 * The y offset is relative to the page content area and moves with scroll.
	 */
	private PopupButton bodyButton(int x, int y, int width, int height, String label, boolean primary, Runnable action) {
		PopupButton button = button(cardX + x, bodyTop + y, width, height, label, primary, action);
		bodyButtons.add(new BodyButton(button, y, false));
		return button;
	}

	// Tab buttons stay pinned above the scrollable content area
	private PopupButton tabButton(int x, int y, int width, int height, String label, boolean primary, Runnable action) {
		// The y offset is relative to bodyTop and ignores scroll.
		PopupButton button = button(cardX + x, bodyTop + y, width, height, label, primary, action);
		bodyButtons.add(new BodyButton(button, y, true));
		return button;
	}

	private void addSettingsTabs() {
		int gap = 5;
		// Two tabs split the row; the primary flag highlights the tab of the current page.
		int width = (cardWidth - 24 - gap) / 2;
		tabButton(12, 4, width, 21, "Settings", page == Page.SETTINGS, () -> show(Page.SETTINGS));
		tabButton(12 + width + gap, 4, width, 21, "Keybinds", page == Page.KEYBINDS, () -> show(Page.KEYBINDS));
	}

	/**
	 * Resets scroll, the shop message and any pending key capture; the keybind message and
	 * conflict flag are kept.
	 */
	private void show(Page next) { page = next; scroll = 0; shopMessage = "Earn points by playing Minecraft."; waitingForKey = false; rebuildWidgets(); }

	/**
	 * The button state is refreshed here because a successful purchase changes the points.
	 */
	private void buyFreeze() { shopMessage = StreakData.buyFreeze() ? "Freeze added! Your streak is safer." : "You need 60 points for a freeze."; updatePurchaseButton(); }

	private void updatePurchaseButton() {
		if (purchaseButton != null) {
			// Enabled only when points cover the price; when disabled, the tooltip explains how to
			// earn points instead.
			purchaseButton.active = StreakData.getPoints() >= StreakData.getFreezePrice();
			purchaseButton.setTooltip(Tooltip.create(Component.literal(purchaseButton.active ? "Protect one missed day with one freeze." : "Earn 1 point for every 10 minutes played.")));
		}
	}

	@Override
	public void tick() { updatePurchaseButton(); updateBodyLayout(); }

	private void updateBodyLayout() {
		// Content heights are fixed per page except details, which adds 24 pixels per location
		// row, with at least one row for the empty message; three locations give 192 + 72 = 264.
		contentHeight = switch (page) {
			case OVERVIEW -> 146;
			case DETAILS -> 192 + Math.max(1, StreakData.getLocationMillis().size()) * 24;
			case SHOP -> 144;
			case SETTINGS -> 109;
			case KEYBINDS -> 95;
		};
		int contentTop = pageContentTop();
		// Clamps scroll to the range 0 to contentHeight minus viewport height; a 264 content
		// height with a 147-pixel viewport allows at most 117.
		scroll = Math.max(0, Math.min(scroll, Math.max(0, contentHeight - (bodyBottom - contentTop))));
		for (BodyButton entry : bodyButtons) {
			int top = entry.fixed ? bodyTop : contentTop;
			entry.button.setY(top + entry.y - (entry.fixed ? 0 : scroll));
			// Buttons not fully inside their region are hidden: fixed tabs within bodyTop to
			// contentTop, scrolling buttons within the viewport. Hidden buttons are not drawn and
			// do not take clicks.
			entry.button.visible = entry.fixed ? entry.button.getY() >= bodyTop && entry.button.getBottom() <= contentTop : entry.button.getY() >= contentTop && entry.button.getBottom() <= bodyBottom;
		}
	}

	// Settings pages reserve space at the top for the tab row
	private int pageContentTop() { return bodyTop + (page == Page.SETTINGS || page == Page.KEYBINDS ? 30 : 0); }

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// A title-screen parent draws its background and widgets behind the card, with the mouse
		// at -1,-1 so nothing in it looks hovered; outside a world without such a parent the
		// panorama is drawn; inside a world nothing extra is drawn before the tint.
		if (parent instanceof TitleScreen) { parent.extractBackground(graphics, mouseX, mouseY, delta); graphics.nextStratum(); parent.extractRenderState(graphics, -1, -1, delta); }
		else if (minecraft.level == null) extractPanorama(graphics, delta);
		graphics.nextStratum();
		graphics.fill(0, 0, width, height, 0x5508141C);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// Three translucent rings at 6, 4 and 2 pixels around the card, shifted down 4, build a
		// soft shadow.
		for (int i = 6; i >= 2; i -= 2) PopupDrawing.round(graphics, cardX - i, cardY - i + 4, cardWidth + i * 2, cardHeight + i * 2, 12, 0x1800070D);
		PopupDrawing.gradient(graphics, cardX - 1, cardY - 1, cardWidth + 2, cardHeight + 2, 10, 0xFF3C6370, 0xFF203B46);
		PopupDrawing.gradient(graphics, cardX, cardY, cardWidth, cardHeight, 9, 0xFF1B3441, 0xFF10232D);
		graphics.nextStratum();
		String title = switch (page) { case DETAILS -> "YOUR ADVENTURE"; case SHOP -> "FREEZE SHOP"; case SETTINGS -> "SETTINGS"; case KEYBINDS -> "KEYBINDS"; case OVERVIEW -> "STREAKPLUS"; };
		centered(graphics, title, cardY + 11, MUTED);

		int contentTop = pageContentTop();
		// Page content is clipped to the viewport, inset 8 pixels from the card sides, so scrolled
		// text cannot spill over the title or the footer.
		graphics.enableScissor(cardX + 8, contentTop, cardX + cardWidth - 8, bodyBottom);
		// Each page drawer gets a base y already shifted by scroll, matching the positions of the
		// body buttons.
		int y = contentTop - scroll;
		switch (page) {
			case OVERVIEW -> drawOverview(graphics, y);
			case DETAILS -> drawDetails(graphics, y);
			case SHOP -> drawShop(graphics, y);
			case SETTINGS -> drawSettings(graphics, y);
			case KEYBINDS -> drawKeybinds(graphics, y);
		}
		graphics.disableScissor();

		// The scrollbar appears only on overflow. The thumb is the viewport squared over the
		// content height, at least 12 pixels; viewport 147 and content 264 give 81. The offset
		// maps scroll 0 to 117 onto 0 to 66.
		if (contentHeight > bodyBottom - contentTop) {
			int viewport = bodyBottom - contentTop;
			int thumb = Math.max(12, viewport * viewport / contentHeight);
			int offset = scroll * (viewport - thumb) / Math.max(1, contentHeight - viewport);
			PopupDrawing.round(graphics, cardX + cardWidth - 5, contentTop, 2, viewport, 1, 0xFF223E48);
			PopupDrawing.round(graphics, cardX + cardWidth - 5, contentTop + offset, 2, thumb, 1, 0xFF69A2B3);
		}
		graphics.nextStratum();
		// Widgets are drawn last, on a new stratum, so buttons sit above the card and page text.
		super.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	private void drawOverview(GuiGraphicsExtractor graphics, int y) {
		int cx = cardX + cardWidth / 2;
		PopupDrawing.round(graphics, cx - 23, y + 3, 46, 34, 16, 0x223E2224);
		PopupDrawing.fire(graphics, cx - 15, y + 2);
		drawStreakNumber(graphics, y + 35);
		centered(graphics, "day streak", y + 62, ORANGE);
		drawWeek(graphics, y + 78);
		// Today's time is capped at one interval, so the bar stops at full and the remaining
		// minutes stop at zero.
		long todayMillis = Math.min(StreakData.POINT_INTERVAL_MILLIS, StreakData.getTodayMillis());
		boolean qualified = "qualified".equals(StreakData.getCalendar().get(LocalDate.now()));
		// Remaining minutes are rounded up, so 30 seconds left still reads as 1 more minute.
		centered(graphics, qualified ? "Today's streak is complete!" : "Play " + (int) Math.ceil((StreakData.POINT_INTERVAL_MILLIS - todayMillis) / 60_000D) + " more min today", y + 113, qualified ? 0xFF8DE3B2 : MUTED);
		PopupDrawing.round(graphics, cardX + 22, y + 125, cardWidth - 44, 5, 2, 0xFF2B454E);
		// The multiplication runs in long before the division, so partial progress is not
		// truncated to zero.
		int fill = (int) ((cardWidth - 44) * todayMillis / StreakData.POINT_INTERVAL_MILLIS);
		if (fill > 0) PopupDrawing.gradient(graphics, cardX + 22, y + 125, fill, 5, 2, 0xFFFFD46A, 0xFFFF8A3C);
		centered(graphics, StreakData.getPoints() + " points   |   " + StreakData.getFreezes() + " freezes", y + 137, TEXT);
	}

	private void drawStreakNumber(GuiGraphicsExtractor graphics, int y) {
		String value = Integer.toString(StreakData.getCurrentStreak());
		// Scales the number up to 2.6 but shrinks it to fit cardWidth minus 40; the max with 1
		// avoids a division by zero.
		float scale = Math.min(2.6F, (cardWidth - 40F) / Math.max(1, font.width(value)));
		ActiveTextCollector.Parameters parameters = graphics.textRenderer().defaultParameters().withScale(scale);
		int x = Math.round(cardX + cardWidth / 2F - font.width(value) * scale / 2F);
		int offset = 0;
		// Each digit is drawn separately so the color can blend across the number
		for (int i = 0; i < value.length(); i++) {
			String digit = value.substring(i, i + 1);
			// Colors blend from the first digit to the last (positions 0, 0.5, 1 for three
			// digits); a single digit uses a fixed 0.4.
			int color = PopupDrawing.blend(0xFFFFD56D, 0xFFFF853F, value.length() == 1 ? .4F : (float) i / (value.length() - 1));
			graphics.textRenderer().accept(TextAlignment.LEFT, x + offset, y, parameters, colored(digit, color));
			// Each digit advances by its own scaled width, rounded, because the digits are drawn
			// one at a time.
			offset += Math.round(font.width(digit) * scale);
		}
	}

	private void drawWeek(GuiGraphicsExtractor graphics, int y) {
		LocalDate today = LocalDate.now();
		// Day-of-week values run from Monday = 1 to Sunday = 7, so subtracting value - 1 reaches
		// this week's Monday; on a Sunday that is 6 days back.
		LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
		Map<LocalDate, String> calendar = StreakData.getCalendar();
		String[] labels = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
		int spacing = (cardWidth - 34) / 7;
		// Shifting left by three spacings puts the fourth column, Thursday, at the card center.
		int startX = cardX + cardWidth / 2 - spacing * 3;
		for (int i = 0; i < 7; i++) {
			LocalDate date = monday.plusDays(i);
			int x = startX + spacing * i;
			boolean isToday = date.equals(today);
			atCenter(graphics, labels[i], x, y, isToday ? ORANGE : MUTED);
			String state = calendar.get(date);
			if (isToday) PopupDrawing.round(graphics, x - 9, y + 12, 18, 18, 9, 0xFFBAD5DB);
			boolean played = "qualified".equals(state);
			boolean protectedDay = "frozen".equals(state);
			// Qualified days get the orange gradient and frozen days the blue one; any other
			// state, or no entry, gets grey.
			PopupDrawing.gradient(graphics, x - 7, y + 14, 14, 14, 7, played ? 0xFFFFCA53 : protectedDay ? 0xFF73DAFF : 0xFF344E59, played ? 0xFFFF873C : protectedDay ? 0xFF279FD9 : 0xFF293F49);
			if (played) PopupDrawing.check(graphics, x - 4, y + 20, 0xFFFFFFFF);
			if (protectedDay) PopupDrawing.snowflake(graphics, x - 3, y + 18, 0xFFFFFFFF);
		}
	}

	private void drawDetails(GuiGraphicsExtractor graphics, int y) {
		centered(graphics, "Best streak: " + StreakData.getLongestStreak() + " days", y + 1, ORANGE);
		centered(graphics, "Total playtime: " + formatTime(StreakData.getTotalMillis()), y + 15, TEXT);
		centered(graphics, month.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()) + " " + month.getYear(), y + 32, TEXT);
		int spacing = (cardWidth - 32) / 7;
		int startX = cardX + cardWidth / 2 - spacing * 3;
		String[] labels = {"M", "T", "W", "T", "F", "S", "S"};
		for (int i = 0; i < 7; i++) atCenter(graphics, labels[i], startX + i * spacing, y + 51, MUTED);
		// Offset of the month's first day, with Monday as 0, which leaves blank slots before day
		// 1.
		int firstDay = month.atDay(1).getDayOfWeek().getValue() - 1;
		Map<LocalDate, String> calendar = StreakData.getCalendar();
		for (int day = 1; day <= month.lengthOfMonth(); day++) {
			int slot = firstDay + day - 1;
			int x = startX + slot % 7 * spacing;
			// Slots fill a 7-column grid with 13-pixel rows; if a month starts on Wednesday
			// (offset 2), day 10 is slot 11: column 4 (Friday), row 1.
			int dayY = y + 66 + slot / 7 * 13;
			LocalDate date = month.atDay(day);
			String state = calendar.get(date);
			if (date.equals(LocalDate.now())) PopupDrawing.round(graphics, x - 8, dayY - 2, 17, 12, 4, 0xFF365361);
			atCenter(graphics, Integer.toString(day), x, dayY, "qualified".equals(state) ? ORANGE : "frozen".equals(state) ? 0xFF70D7FF : TEXT);
		}
		centered(graphics, "Orange: played  |  Blue: frozen", y + 151, MUTED);
		centered(graphics, "WORLDS & SERVERS", y + 179, MUTED);
		List<Map.Entry<String, Long>> locations = new ArrayList<>(StreakData.getLocationMillis().entrySet());
		// Locations with the most playtime come first, and ties are ordered by key.
		locations.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry::getKey));
		int rowY = y + 196;
		if (locations.isEmpty()) centered(graphics, "Your adventures will appear here.", rowY, MUTED);
		for (Map.Entry<String, Long> location : locations) {
			// Only a leading world: or server: prefix is rewritten for display.
			String name = location.getKey().replaceFirst("^world:", "World: ").replaceFirst("^server:", "Server: ");
			// Names too wide are cut to leave room for an ellipsis within cardWidth minus 30.
			if (font.width(name) > cardWidth - 30) name = font.plainSubstrByWidth(name, cardWidth - 30 - font.width("...")) + "...";
			text(graphics, name, cardX + 14, rowY, TEXT);
			text(graphics, formatTime(location.getValue()), cardX + 14, rowY + 11, MUTED);
			rowY += 24;
		}
	}

	private void drawShop(GuiGraphicsExtractor graphics, int y) {
		int cx = cardX + cardWidth / 2;
		PopupDrawing.gradient(graphics, cx - 16, y + 2, 32, 32, 10, 0xFF83E1FF, 0xFF258BCC);
		PopupDrawing.snowflake(graphics, cx - 3, y + 14, 0xFFFFFFFF);
		centered(graphics, "Streak freeze", y + 43, TEXT);
		centered(graphics, "Protects one missed day.", y + 58, MUTED);
		centered(graphics, StreakData.getPoints() + " points   |   " + StreakData.getFreezes() + " freezes", y + 74, ORANGE);
		// Placed below the purchase button, which spans offsets 90 to 113.
		wrapped(graphics, shopMessage, y + 121, MUTED);
	}

	private void drawSettings(GuiGraphicsExtractor graphics, int y) {
		centered(graphics, "A little nudge to keep playing.", y + 2, TEXT);
		wrapped(graphics, "Show this popup when Minecraft reaches the title screen.", y + 15, MUTED);
		centered(graphics, "Open anytime with " + currentKeyLabel() + ".", y + 67, MUTED);
		wrapped(graphics, "10 min = 1 streak day + 1 point.\n7 qualifying days = 1 free freeze.", y + 82, MUTED);
	}

	private void drawKeybinds(GuiGraphicsExtractor graphics, int y) {
		centered(graphics, "OPEN DASHBOARD", y + 3, ORANGE);
		centered(graphics, "Current key: " + currentKeyLabel(), y + 58, TEXT);
		wrapped(graphics, keybindMessage, y + 74, keybindConflict ? 0xFFFF8B86 : MUTED);
	}

	private String keybindButtonLabel() { return waitingForKey ? "Press a key..." : "Change key: " + currentKeyLabel(); }

	/**
	 * Shows K when no dashboard key mapping is available.
	 */
	private String currentKeyLabel() { KeyMapping key = StreakplusClient.getOpenDashboardKey(); return key == null ? "K" : key.getTranslatedKeyMessage().getString(); }

	private void centered(GuiGraphicsExtractor graphics, String value, int y, int color) { graphics.textRenderer().accept(TextAlignment.CENTER, cardX + cardWidth / 2, y, colored(value, color)); }

	private void wrapped(GuiGraphicsExtractor graphics, String value, int y, int color) {
		// Lines wrap at cardWidth minus 32 and stack 11 pixels apart, all centered on the card.
		for (FormattedCharSequence line : font.split(colored(value, color), cardWidth - 32)) {
			graphics.textRenderer().accept(TextAlignment.CENTER, cardX + cardWidth / 2, y, line);
			y += 11;
		}
	}

	private void atCenter(GuiGraphicsExtractor graphics, String value, int x, int y, int color) { graphics.textRenderer().accept(TextAlignment.CENTER, x, y, colored(value, color)); }

	private void text(GuiGraphicsExtractor graphics, String value, int x, int y, int color) { graphics.textRenderer().accept(TextAlignment.LEFT, x, y, colored(value, color)); }

	/**
	 * Alpha is masked off before building an RGB text color; 0xFFFFBC4D becomes 0xFFBC4D.
	 */
	private static Component colored(String value, int color) { return Component.literal(value).withStyle(style -> style.withColor(TextColor.fromRgb(color & 0x00FFFFFF))); }

	private String autoOpenLabel() { return "Startup popup: " + (StreakData.isAutoOpenEnabled() ? "ON" : "OFF"); }

	/**
	 * Truncates to whole minutes; 5,430,000 ms is 90 minutes, shown as 1h 30m.
	 */
	private static String formatTime(long millis) { long minutes = millis / 60_000; return (minutes / 60) + "h " + (minutes % 60) + "m"; }

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Returns false outside the scrollable area so that scrolling there is left to other
		// handlers.
		if (mouseX < cardX || mouseX > cardX + cardWidth || mouseY < pageContentTop() || mouseY > bodyBottom) return false;
		// Each wheel notch moves 18 pixels, and scrolling down (negative scrollY) increases the
		// offset; updateBodyLayout clamps the result.
		scroll += (int) (-scrollY * 18);
		updateBodyLayout();
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (waitingForKey) {
			// Esc cancels the capture instead of closing, because this branch returns before the
			// default handling.
			if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
				waitingForKey = false;
				keybindMessage = "Key change cancelled.";
				rebuildWidgets();
				return true;
			}
			InputConstants.Key key = InputConstants.getKey(event);
			KeyMapping dashboardKey = StreakplusClient.getOpenDashboardKey();
			if (dashboardKey != null && !key.equals(InputConstants.UNKNOWN)) {
				for (KeyMapping other : minecraft.options.keyMappings) {
					// A conflict is found when another mapping's save string matches the new key's
					// name; the screen keeps waiting for a different key.
					if (other != dashboardKey && other.saveString().equals(key.getName())) {
						keybindMessage = "Already used by another control. Try a different key.";
						keybindConflict = true;
						return true;
					}
				}
				dashboardKey.setKey(key);
				// After the key changes, the mapping lookup is rebuilt and the options are saved.
				KeyMapping.resetMapping();
				minecraft.options.save();
				waitingForKey = false;
				keybindMessage = "Key saved!";
				keybindConflict = false;
				rebuildWidgets();
				return true;
			}
			// While waiting, unknown keys and a missing dashboard mapping are swallowed, and
			// capture continues.
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public void onClose() { minecraft.gui.setScreen(parent); }

	/**
	 * Opening the dashboard does not pause the game.
	 */
	@Override
	public boolean isPauseScreen() { return false; }

	/**
	 * y is the offset from bodyTop for fixed tabs and from the content top for scrolling buttons.
	 */
	private record BodyButton(PopupButton button, int y, boolean fixed) {}
}
