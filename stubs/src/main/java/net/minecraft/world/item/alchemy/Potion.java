// Stand-in for Minecraft's Potion: a brewed potion type.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {}
