// Stand-in for Minecraft's WorldClock: a clock that a dimension's time of day follows.
package net.minecraft.world.clock;

public class WorldClock {}
