// Stand-in for Minecraft's AnvilMenu: renames an item and repairs it with its material; no level cost.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Repairable;

/**
 * Rebuilds the result from the first input whenever the inputs or the typed name change, and uses
 * up repair material when the result is taken. Unlike Minecraft, an unchanged item still shows as
 * a result, the anvil never takes damage, and a second item that is not repair material is neither
 * combined nor used up.
 */
public class AnvilMenu extends ItemCombinerMenu {
    private String itemName;
    private int repairItemCountCost;

    public AnvilMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, containerId, playerInventory, access, new ItemCombinerMenuSlotDefinition(2));
    }

    public boolean setItemName(String name) {
        this.itemName = name;
        createResult();
        return true;
    }

    // Each material item repairs a quarter of the durability, as in vanilla; a typed name that
    // differs from the item's own becomes its custom name, a blank one clears it.
    @Override
    public void createResult() {
        ItemStack input = inputSlots.getItem(0);
        ItemStack material = inputSlots.getItem(1);
        repairItemCountCost = 0;
        if (input.isEmpty()) {
            resultSlots.setItem(0, ItemStack.EMPTY);
            return;
        }
        ItemStack result = input.copy();
        Repairable repairable = input.get(DataComponents.REPAIRABLE);
        if (!material.isEmpty() && repairable != null && input.isDamageableItem()
                && Ingredient.of(repairable.items()).test(material)) {
            int damage = result.getDamageValue();
            int perItem = Math.max(1, result.getMaxDamage() / 4);
            while (damage > 0 && repairItemCountCost < material.getCount()) {
                damage -= perItem;
                repairItemCountCost++;
            }
            result.setDamageValue(damage);
        }
        if (itemName == null || itemName.isBlank()) {
            result.remove(DataComponents.CUSTOM_NAME);
        } else if (!itemName.equals(input.getItem().getName().getString())) {
            result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        }
        resultSlots.setItem(0, result);
    }

    @Override
    protected void onTake(Player player, ItemStack stack) {
        inputSlots.setItem(0, ItemStack.EMPTY);
        ItemStack material = inputSlots.getItem(1);
        if (repairItemCountCost > 0 && material.getCount() > repairItemCountCost) {
            material.shrink(repairItemCountCost);
            inputSlots.setItem(1, material);
        } else if (repairItemCountCost > 0) {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
    }
}
