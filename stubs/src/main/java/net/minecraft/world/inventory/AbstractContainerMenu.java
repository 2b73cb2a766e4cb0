// Stand-in for Minecraft's AbstractContainerMenu: a window's slots, the stack on the cursor, and plain clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    // The 27 main slots of the player's inventory, then the hotbar, as vanilla windows lay them out.
    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract boolean stillValid(Player player);

    // Left click (button 0) takes or puts the whole stack, right click half or one; a different
    // item swaps with the cursor. A shift-click moves the slot's stack to the window's other part.
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        // Vanilla's -999 click outside the window drops the carried stack; here it is ignored.
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        if (input == ContainerInput.QUICK_MOVE) {
            quickMoveStack(player, slotIndex);
            slotsChanged(slot.container);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty()) return;
            int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
            carried = slot.remove(amount);
            slot.onTake(player, carried);
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) {
                // The whole carried stack goes into an empty slot here, with no cap at the stack
                // size, unlike vanilla.
                slot.set(carried.split(button == 0 ? carried.getCount() : 1));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int moved = Math.min(button == 0 ? carried.getCount() : 1, inSlot.getMaxStackSize() - inSlot.getCount());
                inSlot.grow(moved);
                carried.shrink(moved);
                slot.set(inSlot);
            } else {
                ItemStack old = inSlot;
                slot.set(carried);
                carried = old;
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slotsChanged(slot.container);
    }

    // Only chest windows move a shift-clicked stack in the stand-in; other windows leave it.
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    // Merges into equal stacks of the slots from start to end first, then puts the rest in the
    // first empty one; reverse walks them from the end. True when anything moved.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.getCount();
        for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
            Slot slot = slots.get(reverse ? end - 1 - i : start + i);
            ItemStack inSlot = slot.getItem();
            if (!inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, stack) && inSlot.getCount() < inSlot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
                inSlot.grow(moved);
                stack.shrink(moved);
                slot.set(inSlot);
            }
        }
        for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
            Slot slot = slots.get(reverse ? end - 1 - i : start + i);
            // The whole rest goes into one empty slot, uncapped; vanilla splits it at the slot's
            // limit.
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) slot.set(stack.split(stack.getCount()));
        }
        return stack.getCount() != before;
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    // Vanilla sends each slot whose stack changed since the last call to the client; here the
    // client's copy is kept.
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(current, lastSlots.get(i))) lastSlots.set(i, current.copy());
        }
    }

    // The stack on the cursor goes back to the player when the window closes.
    public void removed(Player player) {
        // Whatever does not fit is lost here; vanilla drops it at the player.
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }
}
