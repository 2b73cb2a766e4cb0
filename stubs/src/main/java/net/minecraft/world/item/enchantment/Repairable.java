// Stand-in for Minecraft's Repairable: the items that repair an item in an anvil.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;

public record Repairable(HolderSet<Item> items) {}
