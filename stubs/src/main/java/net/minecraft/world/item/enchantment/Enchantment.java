// Stand-in for Minecraft's Enchantment: an enchantment with its highest normal level.
package net.minecraft.world.item.enchantment;

/**
 * Only the max level is kept; vanilla also defines supported items, costs and exclusive sets.
 */
public record Enchantment(int maxLevel) {
    public int getMaxLevel() {
        return maxLevel;
    }
}
