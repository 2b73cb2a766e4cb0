// Stand-in for Minecraft's Stat: one statistic kept per player.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
