// Stand-in for Minecraft's LevelData: the saved data of a level.
package net.minecraft.world.level.storage;

public interface LevelData {
    long getGameTime();
}
