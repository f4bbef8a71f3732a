// Stand-in for Minecraft's IntegratedServer, the server of a singleplayer world. The stand-in has no Mixin, so this
// class writes out the accessor that Mixin adds to MinecraftServer from streakplus.client.mixins.json.
package net.minecraft.client.server;

import com.prirenex.streakplus.mixin.client.MinecraftServerAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;

public class IntegratedServer extends MinecraftServer implements MinecraftServerAccess {
    public IntegratedServer(LevelStorageSource.LevelStorageAccess storageSource) { super(storageSource); }

    @Override
    public LevelStorageSource.LevelStorageAccess streakplus$getStorageSource() { return storageSource; }
}
