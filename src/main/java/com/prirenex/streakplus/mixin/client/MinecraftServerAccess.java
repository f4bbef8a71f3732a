/*
 * Mixin accessor that lets code read MinecraftServer's storageSource field, its level storage
 * access, through streakplus$getStorageSource.
 */
package com.prirenex.streakplus.mixin.client;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface MinecraftServerAccess {
    @Accessor("storageSource")
    LevelStorageSource.LevelStorageAccess streakplus$getStorageSource();
}
