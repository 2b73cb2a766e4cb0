/*
 * Tests /invsee and /endsee. The viewer gets a menu whose upper slots show the target's inventory
 * or ender chest, followed by the viewer's own 36 slots, and clicks there move items on the target
 * itself. The tests cover the slot layout, shift-clicks between the two players, locked filler
 * panes, live updates while the view is open, and the view closing when the target dies or leaves.
 * click returns what ends up on the viewer's cursor, and slot reads a player's inventory by index.
 */
package me.andy.basicsmodplus.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import me.andy.basicsmodplus.TestServer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PlayerViewingCommandsTest {
    private static String click(ServerPlayer viewer, int slot) {
        // A left PICKUP click takes the whole stack under the cursor, or puts the carried stack
        // down.
        viewer.containerMenu.clicked(slot, 0, ContainerInput.PICKUP, viewer);
        return viewer.containerMenu.getCarried().toString();
    }

    private static String slot(ServerPlayer player, int slot) {
        return player.getInventory().getItem(slot).toString();
    }

    @Test
    void invseeShowsTheTargetAndWritesClicksBack() {
        ServerPlayer viewer = TestServer.player("Inv1", "basicsmod.invsee");
        ServerPlayer target = TestServer.player("Inv2");
        target.getInventory().setItem(3, new ItemStack(Items.DIAMOND, 5));
        target.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        target.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.STONE, 2));
        // Opening the view sends no chat message.
        assertEquals("", TestServer.run(viewer, "/invsee Inv2"));
        AbstractContainerMenu menu = viewer.containerMenu;
        // The 45 view slots come first, then the viewer's own 36.
        assertEquals(45 + 36, menu.slots.size());
        assertEquals("5 minecraft:diamond", menu.getSlot(3).getItem().toString());
        // View slots 0 to 35 match the target's inventory indexes; armour follows from 36, head
        // first, and 40 is the offhand.
        assertEquals("1 minecraft:diamond_helmet", menu.getSlot(36).getItem().toString());
        assertEquals("2 minecraft:stone", menu.getSlot(40).getItem().toString());

        // A take leaves no copy behind and a put lands on the target, armour slots included.
        assertEquals("5 minecraft:diamond", click(viewer, 3));
        // Taking the stack empties the target's slot, so no copy is left behind.
        assertEquals("0 minecraft:air", slot(target, 3));
        assertEquals("0 minecraft:air", click(viewer, 7));
        // Putting the stack down on view slot 7 writes it to the target's slot 7.
        assertEquals("5 minecraft:diamond", slot(target, 7));
        assertEquals("1 minecraft:diamond_helmet", click(viewer, 36));
        assertEquals("0 minecraft:air", click(viewer, 39));
        // Slot 39 is the feet slot, and the test expects the helmet to land there.
        assertEquals("1 minecraft:diamond_helmet", target.getItemBySlot(EquipmentSlot.FEET).toString());
        assertEquals("0 minecraft:air", target.getItemBySlot(EquipmentSlot.HEAD).toString());
    }

    @Test
    void shiftClicksMoveStacksBetweenTheViewerAndTheTarget() {
        ServerPlayer viewer = TestServer.player("Inv9", "basicsmod.invsee");
        ServerPlayer target = TestServer.player("Inv10");
        viewer.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        target.getInventory().setItem(2, new ItemStack(Items.STONE, 3));
        TestServer.run(viewer, "/invsee Inv10");
        // The viewer's hotbar follows the view's 45 slots and the viewer's 27 main slots.
        viewer.containerMenu.clicked(72, 0, ContainerInput.QUICK_MOVE, viewer);
        assertEquals("0 minecraft:air", slot(viewer, 0));
        assertEquals("5 minecraft:diamond", slot(target, 0));
        // A shift-click on a target slot moves the stack to the viewer; the test expects it in the
        // viewer's slot 8.
        viewer.containerMenu.clicked(2, 0, ContainerInput.QUICK_MOVE, viewer);
        assertEquals("0 minecraft:air", slot(target, 2));
        assertEquals("3 minecraft:stone", slot(viewer, 8));
    }

    @Test
    void bottomRowPanesAreLocked() {
        ServerPlayer viewer = TestServer.player("Inv3", "basicsmod.invsee");
        TestServer.player("Inv4").getInventory().setItem(0, new ItemStack(Items.DIAMOND));
        TestServer.run(viewer, "/invsee Inv4");
        // Slot 44 is a locked pane, so clicking it leaves the cursor empty.
        assertEquals("0 minecraft:air", click(viewer, 44));
        // Picking up the diamond means the next click is made with a stack carried.
        assertEquals("1 minecraft:diamond", click(viewer, 0));
        assertEquals("1 minecraft:diamond", click(viewer, 41));
        // The carried diamond stays on the cursor and the pane stays in slot 41.
        assertEquals("1 minecraft:gray_stained_glass_pane", viewer.containerMenu.getSlot(41).getItem().toString());
    }

    @Test
    void viewFollowsTheTargetUntilClosedOrGone() {
        ServerPlayer viewer = TestServer.player("Inv5", "basicsmod.invsee", "basicsmod.endsee");
        ServerPlayer target = TestServer.player("Inv6");
        TestServer.run(viewer, "/invsee Inv6");
        AbstractContainerMenu menu = viewer.containerMenu;
        target.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        // Adding to the target fills slot 0, the first empty one, and the open view shows it
        // without any viewer action.
        assertEquals("3 minecraft:diamond", menu.getSlot(0).getItem().toString());
        target.getInventory().removeItem(0, 1);
        assertEquals("2 minecraft:diamond", menu.getSlot(0).getItem().toString());

        // Once the menu is closed, the old menu no longer follows the target.
        viewer.closeContainer();
        target.getInventory().setItem(1, new ItemStack(Items.STONE));
        assertEquals("0 minecraft:air", menu.getSlot(1).getItem().toString());

        TestServer.run(viewer, "/invsee Inv6");
        // A dead target makes the menu invalid; health is then restored so the leave below is
        // tested on its own.
        target.setHealth(0);
        assertFalse(viewer.containerMenu.stillValid(viewer));
        target.setHealth(20);
        TestServer.SERVER.getPlayerList().remove(target);
        // After a tick the test expects no menu open for the viewer.
        TestServer.SERVER.tickServer();
        assertNull(viewer.containerMenu);
        // Both commands refuse a name that is not online.
        assertEquals("That player is not currently online.", TestServer.run(viewer, "/invsee Inv6"));
        assertEquals("That player is not currently online.", TestServer.run(viewer, "/endsee Inv6"));
    }

    @Test
    void endseeEditsTheTargetsEnderChest() {
        ServerPlayer viewer = TestServer.player("Inv7", "basicsmod.endsee");
        ServerPlayer target = TestServer.player("Inv8");
        target.getEnderChestInventory().setItem(4, new ItemStack(Items.DIAMOND, 2));
        TestServer.run(viewer, "/endsee Inv8");
        // The 27 ender chest slots are followed by the viewer's own 36.
        assertEquals(27 + 36, viewer.containerMenu.slots.size());
        assertEquals("2 minecraft:diamond", click(viewer, 4));
        // The carried diamonds are put down in ender chest slot 20.
        click(viewer, 20);
        assertEquals("0 minecraft:air", target.getEnderChestInventory().getItem(4).toString());
        assertEquals("2 minecraft:diamond", target.getEnderChestInventory().getItem(20).toString());
        TestServer.SERVER.getPlayerList().remove(target);
        TestServer.SERVER.tickServer();
        assertNull(viewer.containerMenu);
    }
}
