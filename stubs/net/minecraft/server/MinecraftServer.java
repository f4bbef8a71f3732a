// Stand-in for Minecraft's MinecraftServer: the server of a world, with the storage the world is kept in.
package net.minecraft.server;

import net.minecraft.world.level.storage.LevelStorageSource;

public abstract class MinecraftServer {
    protected final LevelStorageSource.LevelStorageAccess storageSource;

    protected MinecraftServer(LevelStorageSource.LevelStorageAccess storageSource) { this.storageSource = storageSource; }
}
