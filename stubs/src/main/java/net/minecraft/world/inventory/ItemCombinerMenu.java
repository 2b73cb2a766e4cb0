// Stand-in for Minecraft's ItemCombinerMenu: input slots and a result slot whose taking finishes the work.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Rebuilds the result whenever an input slot changes and lets the subclass finish the work when
 * the result is taken. Unlike Minecraft, the menu stays valid anywhere, shift-clicks move nothing,
 * and closing it leaves the inputs in the menu instead of returning them to the player.
 */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final SimpleContainer inputSlots;
    protected final SimpleContainer resultSlots = new SimpleContainer(1);

    protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory playerInventory, ContainerLevelAccess access,
                               ItemCombinerMenuSlotDefinition slotDefinition) {
        super(type, containerId);
        this.access = access;
        this.inputSlots = new SimpleContainer(slotDefinition.inputSlots());
        for (int i = 0; i < slotDefinition.inputSlots(); i++) addSlot(new Slot(inputSlots, i));
        addSlot(new Slot(resultSlots, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                ItemCombinerMenu.this.onTake(player, stack);
            }
        });
        addStandardInventorySlots(playerInventory);
    }

    protected abstract void onTake(Player player, ItemStack stack);

    public abstract void createResult();

    @Override
    public void slotsChanged(Container container) {
        if (container == inputSlots) createResult();
        super.slotsChanged(container);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
