/*
 * Gives Mod Menu's config button a dashboard that opens on its settings page and returns to the
 * calling screen.
 */
package com.prirenex.streakplus.client;

import com.prirenex.streakplus.client.screen.StreakDashboardScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class StreakplusModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new StreakDashboardScreen(parent, StreakDashboardScreen.Page.SETTINGS);
    }
}
