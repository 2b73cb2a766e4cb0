// Stand-in for Minecraft's enchantment data pack: the vanilla enchantments with their max levels.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class Enchantments {
    /**
     * Builds a new registry on each call and keeps only each enchantment's max level, unlike
     * vanilla, which loads enchantments from the data pack along with their costs, supported items
     * and effects.
     */
    public static Registry<Enchantment> createRegistry() {
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        registry.register("protection", new Enchantment(4));
        registry.register("fire_protection", new Enchantment(4));
        registry.register("feather_falling", new Enchantment(4));
        registry.register("blast_protection", new Enchantment(4));
        registry.register("projectile_protection", new Enchantment(4));
        registry.register("respiration", new Enchantment(3));
        registry.register("aqua_affinity", new Enchantment(1));
        registry.register("thorns", new Enchantment(3));
        registry.register("depth_strider", new Enchantment(3));
        registry.register("frost_walker", new Enchantment(2));
        registry.register("binding_curse", new Enchantment(1));
        registry.register("soul_speed", new Enchantment(3));
        registry.register("swift_sneak", new Enchantment(3));
        registry.register("sharpness", new Enchantment(5));
        registry.register("smite", new Enchantment(5));
        registry.register("bane_of_arthropods", new Enchantment(5));
        registry.register("knockback", new Enchantment(2));
        registry.register("fire_aspect", new Enchantment(2));
        registry.register("looting", new Enchantment(3));
        registry.register("sweeping_edge", new Enchantment(3));
        registry.register("efficiency", new Enchantment(5));
        registry.register("silk_touch", new Enchantment(1));
        registry.register("unbreaking", new Enchantment(3));
        registry.register("fortune", new Enchantment(3));
        registry.register("power", new Enchantment(5));
        registry.register("punch", new Enchantment(2));
        registry.register("flame", new Enchantment(1));
        registry.register("infinity", new Enchantment(1));
        registry.register("luck_of_the_sea", new Enchantment(3));
        registry.register("lure", new Enchantment(3));
        registry.register("loyalty", new Enchantment(3));
        registry.register("impaling", new Enchantment(5));
        registry.register("riptide", new Enchantment(3));
        registry.register("channeling", new Enchantment(1));
        registry.register("multishot", new Enchantment(1));
        registry.register("quick_charge", new Enchantment(3));
        registry.register("piercing", new Enchantment(4));
        registry.register("density", new Enchantment(5));
        registry.register("breach", new Enchantment(4));
        registry.register("wind_burst", new Enchantment(3));
        registry.register("lunge", new Enchantment(3));
        registry.register("mending", new Enchantment(1));
        registry.register("vanishing_curse", new Enchantment(1));
        return registry;
    }
}
