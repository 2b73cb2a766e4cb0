// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), armour 36-39 (feet to head) and the offhand, 40.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /**
     * The offhand, slot 40, is skipped here; vanilla first tops up a matching stack in the
     * selected slot or the offhand.
     */
    private final SimpleContainer slots = new SimpleContainer(41);
    private final Player player;
    // Nothing here changes the held hotbar slot, so the main hand is the first.
    private final int selected = 0;

    public Inventory(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    @Override
    public int getContainerSize() {
        return slots.getContainerSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slots.getItem(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        slots.setItem(slot, stack);
    }

    @Override
    public void setChanged() {
        slots.setChanged();
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).is(item)) count += getItem(i).getCount();
        }
        return count;
    }

    // Fills stacks of the same item first, then empty main slots; whatever does not fit stays in the
    // given stack and the result is false.
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack existing = getItem(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                    setChanged();
                }
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.isEmpty();
    }

    // Removes up to maxCount matching items (all of them when maxCount is negative) when remove is
    // true, and returns how many matched; the crafting grid given last is searched too.
    public int clearOrCountMatchingItems(Predicate<ItemStack> predicate, boolean remove, int maxCount, Container craftSlots) {
        int found = countOrClear(this, predicate, remove, maxCount);
        if (craftSlots != this) found += countOrClear(craftSlots, predicate, remove, maxCount < 0 ? -1 : maxCount - found);
        if (remove) setChanged();
        return found;
    }

    private static int countOrClear(Container container, Predicate<ItemStack> predicate, boolean remove, int maxCount) {
        int found = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty() || !predicate.test(stack)) continue;
            int take = maxCount < 0 ? stack.getCount() : Math.min(stack.getCount(), maxCount - found);
            if (remove && take > 0) container.removeItem(i, take);
            found += take;
            if (maxCount >= 0 && found >= maxCount) break;
        }
        return found;
    }
}
