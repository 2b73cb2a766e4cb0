// Stand-in for Minecraft's ServerLevelData: level data the server may change.
package net.minecraft.world.level.storage;

public interface ServerLevelData extends LevelData {
    void setGameTime(long time);
}
