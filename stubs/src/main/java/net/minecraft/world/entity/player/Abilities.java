// Stand-in for Minecraft's Abilities: whether a player may fly, flies, and builds instantly (creative).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean flying;
    public boolean instabuild;
}
