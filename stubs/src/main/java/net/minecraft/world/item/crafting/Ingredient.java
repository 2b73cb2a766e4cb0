// Stand-in for Minecraft's Ingredient: a test for whether a stack is one of a set of items.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(HolderSet<Item> values) implements Predicate<ItemStack> {
    public static Ingredient of(HolderSet<Item> values) {
        return new Ingredient(values);
    }

    public boolean isEmpty() {
        return values.contents().isEmpty();
    }

    @Override
    public boolean test(ItemStack stack) {
        return values.stream().anyMatch(holder -> stack.is(holder.value()));
    }
}
