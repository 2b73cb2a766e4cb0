// Stand-in for Minecraft's DyedItemColor: the dye colour of an item.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {}
