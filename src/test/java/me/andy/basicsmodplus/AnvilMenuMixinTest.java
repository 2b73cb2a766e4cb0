/*
 * Tests how an anvil rename that holds & codes comes out. With the basicsmod.anvil.color node the
 * name is formatted and the player is sent one confirmation line, whether or not material is used.
 * Without the node, or when the name holds no codes, the anvil's own name stands and no message is
 * sent. Each test drives a real anvil menu through renameAndTake, which makes the same slot clicks
 * a client would make.
 */
package me.andy.basicsmodplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AnvilMenuMixinTest {
    // Puts a worn diamond sword and the given diamonds into an anvil, types the name and takes the
    // result by a click; returns the name it came out with.
    private static Component renameAndTake(ServerPlayer player, int diamonds, String name) {
        // ContainerLevelAccess.NULL binds the menu to no block in the world, so the anvil works
        // without one being placed.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new AnvilMenu(id, inv, ContainerLevelAccess.NULL),
                Component.literal("Repair & Name")));
        AnvilMenu menu = (AnvilMenu) player.containerMenu;
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // A worn sword gives the diamonds something to mend, so a call with diamonds is a repair
        // and a rename together.
        sword.setDamageValue(1000);
        menu.setCarried(sword);
        // Slot 0 is the item input, slot 1 the material and slot 2 the result; a PICKUP click with
        // a carried stack puts that stack down.
        menu.clicked(0, 0, ContainerInput.PICKUP, player);
        // With zero diamonds slot 1 stays empty, which makes the operation a plain rename.
        menu.setCarried(diamonds > 0 ? new ItemStack(Items.DIAMOND, diamonds) : ItemStack.EMPTY);
        menu.clicked(1, 0, ContainerInput.PICKUP, player);
        // The typed name has to come after both inputs are placed, since the result in slot 2 is
        // worked out from all three.
        menu.setItemName(name);
        menu.clicked(2, 0, ContainerInput.PICKUP, player);
        ItemStack taken = menu.getCarried();
        // Emptying the cursor before closing keeps closeContainer from handing the sword back to
        // the player, so the next call starts from an empty anvil.
        menu.setCarried(ItemStack.EMPTY);
        player.closeContainer();
        // This is null if the result has no custom name.
        return taken.get(DataComponents.CUSTOM_NAME);
    }

    @Test
    void repairWithCodesTakesTheFormattedName() {
        ServerPlayer player = TestServer.player("Anvil1", "basicsmod.anvil.color");
        List<Component> received = player.getReceivedMessages();
        // The message count taken before the rename lets the check below look only at what this
        // rename sent.
        int before = received.size();
        Component name = renameAndTake(player, 2, "&cRed Blade");
        assertEquals("Red Blade", name.getString());
        // The test expects the red colour on the first child of the returned name, not on the root
        // component.
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), name.getSiblings().get(0).getStyle().getColor());
        assertEquals(List.of("Applied custom name formatting!"),
                received.subList(before, received.size()).stream().map(Component::getString).toList());
        // A plain rename uses no material and is formatted too.
        assertEquals("Red Blade", renameAndTake(player, 0, "&cRed Blade").getString());
    }

    @Test
    void theAnvilsOwnNameStandsWithoutNodeOrCodes() {
        ServerPlayer player = TestServer.player("Anvil2");
        int before = player.getReceivedMessages().size();
        // Without the node the codes are left in the name as literal text.
        assertEquals("&cRed Blade", renameAndTake(player, 2, "&cRed Blade").getString());
        // The node is granted while the player is already online, and the following name has no
        // codes to apply.
        Permissions.grant("Anvil2", "basicsmod.anvil.color");
        assertEquals("Plain Blade", renameAndTake(player, 2, "Plain Blade").getString());
        // Neither rename sent a message, so the confirmation appears only when formatting was
        // actually applied.
        assertEquals(before, player.getReceivedMessages().size());
    }
}
