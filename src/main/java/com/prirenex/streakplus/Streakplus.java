package com.prirenex.streakplus;

import net.fabricmc.api.ModInitializer;

/**
 * Common entry point; everything the mod does happens in the client initializer.
 */
public class Streakplus implements ModInitializer {

	@Override
	public void onInitialize() {
		// This is intentionally empty as the behavior of the mod is implemented in the client side.
	}
}
