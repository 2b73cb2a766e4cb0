// Stand-in for Minecraft's ItemCombinerMenuSlotDefinition: how many input slots come before the result.
package net.minecraft.world.inventory;

public record ItemCombinerMenuSlotDefinition(int inputSlots) {}
