// Stand-in for Minecraft's SimpleContainer: a container over a fixed list of stacks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;
    private int changes;

    public SimpleContainer(int size) {
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored as given; vanilla also caps it at the stack limit.
        items.set(slot, stack);
        setChanged();
    }

    // Vanilla tells its listeners; nothing listens here, so the count of changes is what is kept.
    @Override
    public void setChanged() {
        changes++;
    }
}
