// Stand-in for Minecraft's CraftingMenu: a result slot and a 3x3 grid, open while a crafting table stands there.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike Minecraft, no recipe ever fills the first slot, any of the ten slots accepts items, and
 * validity checks only the block, not the player's distance.
 */
public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        SimpleContainer craftSlots = new SimpleContainer(10);
        for (int i = 0; i < 10; i++) addSlot(new Slot(craftSlots, i));
        addStandardInventorySlots(playerInventory);
    }

    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).getBlock()
                == BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("crafting_table")), true);
    }
}
