package me.andy.basicsmodplus.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import me.andy.basicsmodplus.api.IPlayerInventoryListener;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Commands for staff observation and player container viewing.
 *
 * Includes:
 *   /invsee <player> - Views a player's inventory in real-time (Requires basicsmod.invsee)
 *   /endsee <player> - Views a player's ender chest container (Requires basicsmod.endsee)
 */
public class PlayerViewingCommands {

    private static final String PERM_INVSEE = "basicsmod.invsee";
    private static final String PERM_ENDSEE = "basicsmod.endsee";

    /**
     * The 9x5 view has 45 slots. Slots 0-40 mirror the target inventory, so slots 41-44, the rest
     * of the bottom row, hold locked filler panes.
     */
    private static final int[] PLACEHOLDER_SLOTS = {41, 42, 43, 44};

    /**
     * Registers all player viewing commands with the provided command dispatcher.
     *
     * @param dispatcher The core Brigadier dispatcher to register the commands to.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("invsee")
                .requires(source -> Permissions.check(source, PERM_INVSEE, false))
                .then(Commands.argument("target", GameProfileArgument.gameProfile())
                        .executes(context -> {
                            var profiles = GameProfileArgument.getGameProfiles(context, "target");
                            if (profiles.isEmpty()) {
                                // Only the first resolved profile is used; a selector that matches
                                // several players views just one of them.
                                throw new RuntimeException("No profiles found");
                            }

                            NameAndId entry = profiles.iterator().next();
                            GameProfile profile = new GameProfile(entry.id(), entry.name());

                            return executeInvSee(context.getSource(), profile);
                        })));

        dispatcher.register(Commands.literal("endsee")
                .requires(source -> Permissions.check(source, PERM_ENDSEE, false))
                .then(Commands.argument("target", GameProfileArgument.gameProfile())
                        .executes(context -> {
                            var profiles = GameProfileArgument.getGameProfiles(context, "target");
                            if (profiles.isEmpty()) {
                                throw new RuntimeException("No profiles found");
                            }

                            NameAndId entry = profiles.iterator().next();
                            GameProfile profile = new GameProfile(entry.id(), entry.name());

                            return executeEndSee(context.getSource(), profile);
                        })));
    }

    /**
     * Opens a live chest window containing the target player's main inventory, hotbar, armor, and offhand slot.
     * Changes made in the window are written back to the target player's inventory.
     *
     * @param source The command source invoking the action.
     * @param targetProfile The game profile of the target player.
     * @return Success status of opening the GUI.
     * @throws CommandSyntaxException If the executor is not a player.
     */
    private static int executeInvSee(CommandSourceStack source, GameProfile targetProfile) throws CommandSyntaxException {
        ServerPlayer viewer = source.getPlayerOrException();
        // The target is found by UUID among online players only, so offline inventories cannot be
        // opened.
        ServerPlayer targetOnline = source.getServer().getPlayerList().getPlayer(targetProfile.id());

        if (targetOnline == null) {
            source.sendFailure(Component.literal("That player is not currently online.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Initialize a 45-slot generic container inventory
        SimpleContainer displayInventory = new SimpleContainer(45);

        // Safely retrieve the pane item if it exists in the vanilla registry
        Item grayPane = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("gray_stained_glass_pane"));
        // If the pane lookup returns null, the filler falls back to air, and the placeholder slots
        // then look empty while staying locked.
        ItemStack placeholder = new ItemStack(grayPane != null ? grayPane : Items.AIR);
        placeholder.set(DataComponents.CUSTOM_NAME, Component.literal(" "));

        // Get the target player's actual inventory
        Inventory actualTargetInventory = targetOnline.getInventory();

        // 1. Copy existing contents from target player inventory to chest
        copyPlayerInventoryToDisplay(actualTargetInventory, displayInventory);

        // 2. Fill the unused bottom-row slots with placeholders
        for (int slot : PLACEHOLDER_SLOTS) {
            // Each slot gets its own copy so the filler stacks never share one mutable ItemStack.
            displayInventory.setItem(slot, placeholder.copy());
        }

        // 3. Open custom menu
        MenuProvider factory = new SimpleMenuProvider(
                (syncId, playerInv, player) -> {
                    // This inner menu is never opened itself. The returned wrapper passes every
                    // click to it, so its click rules and write-back run for the viewer.
                    ChestMenu menu = new ChestMenu(MenuType.GENERIC_9x5, syncId, playerInv, displayInventory, 5) {
                        @Override
                        public boolean stillValid(Player playerEntity) {
                            // The window closes once the target dies or leaves the server, because
                            // the live inventory it mirrors is no longer valid then.
                            return targetOnline.isAlive() && !targetOnline.isRemoved();
                        }

                        @Override
                        public void clicked(int slotIndex, int button, ContainerInput actionType, Player playerEntity) {
                            // Indices 0-44 are the display container. Higher indices are the
                            // viewer's own inventory, which gets vanilla handling; a shift-click
                            // there moves a stack into the display, so it is written back too.
                            if (slotIndex >= 0 && slotIndex < 45) {
                                // Prevent moving any item onto / off the bottom row placeholders
                                for (int pSlot : PLACEHOLDER_SLOTS) {
                                    // Clicks on placeholder slots are dropped entirely, so the
                                    // filler can never be taken or replaced.
                                    if (slotIndex == pSlot) return; // Read-only block
                                }
                                // Call standard vanilla clicking rules
                                super.clicked(slotIndex, button, actionType, playerEntity);

                                // Synchronize any changes back to the target player's real inventory
                                synchronizeDisplayToTargetInventory(displayInventory, actualTargetInventory, targetOnline);
                                return;
                            }
                            super.clicked(slotIndex, button, actionType, playerEntity);
                            synchronizeDisplayToTargetInventory(displayInventory, actualTargetInventory, targetOnline);
                        }
                    };

                    // We must set up a listener to keep the menu updated if the target player modifies their inventory
                    ContainerListener inventoryChangeListener = new ContainerListener() {
                        @Override
                        public void slotChanged(AbstractContainerMenu c, int slotIndex, ItemStack itemStack) {
                            // Any change on the target rebuilds the whole display from the real
                            // inventory, rather than patching only the changed slot.
                            copyPlayerInventoryToDisplay(actualTargetInventory, displayInventory);
                            displayInventory.setChanged();
                            menu.broadcastChanges();
                        }

                        @Override
                        public void dataChanged(AbstractContainerMenu container, int id, int value) {
                            // No-op
                        }
                    };

                    // Register the listener
                    if (actualTargetInventory instanceof IPlayerInventoryListener listener) {
                        // The listener is only attached when the inventory implements
                        // IPlayerInventoryListener. Without it, the view does not follow changes
                        // the target makes.
                        listener.basicsmodplus$addListener(inventoryChangeListener);
                    }

                    // Create the event-cleaning ChestMenu wrapper
                    return new ChestMenu(MenuType.GENERIC_9x5, syncId, playerInv, displayInventory, 5) {
                        @Override
                        public boolean stillValid(Player p) {
                            return targetOnline.isAlive() && !targetOnline.isRemoved();
                        }

                        @Override
                        public void clicked(int slot, int btn, ContainerInput type, Player p) {
                            // Delegation keeps the placeholder lock and the write-back in one
                            // place, the inner menu. The cursor stack is this opened menu's, so
                            // the inner one borrows it for the click, or a taken item is lost.
                            menu.setCarried(getCarried());
                            menu.clicked(slot, btn, type, p);
                            setCarried(menu.getCarried());
                        }

                        @Override
                        public void removed(Player p) {
                            // The listener must be removed on close, or the target inventory keeps
                            // rebuilding a display that nobody is viewing.
                            super.removed(p);
                            // Clean up listener to prevent memory leak when viewer closes screen
                            if (actualTargetInventory instanceof IPlayerInventoryListener listener) {
                                listener.basicsmodplus$removeListener(inventoryChangeListener);
                            }
                        }
                    };
                },
                targetOnline.getName()
        );

        viewer.openMenu(factory);
        return 1;
    }

    /**
     * Copies target player inventory contents (9 hotbar slots, 27 main slots, followed by 4 armor and 1 offhand)
     * into SimpleContainer slot indices 0-35 (main rows), and 36-40 (armor and offhand).
     */
    private static void copyPlayerInventoryToDisplay(Inventory playerInventory, SimpleContainer displayInventory) {
        // Clear items first
        for (int i = 0; i < 45; i++) {
            // Placeholder slots are skipped during the clear so the filler survives each rebuild.
            boolean isPlaceholder = false;
            for (int pSlot : PLACEHOLDER_SLOTS) {
                if (i == pSlot) {
                    isPlaceholder = true;
                    break;
                }
            }
            if (!isPlaceholder) {
                displayInventory.setItem(i, ItemStack.EMPTY);
            }
        }

        // Standard hotbar and main inventory contents (Player slot 0-35 matches ChestMenu slot 0-35)
        for (int i = 0; i < 36; i++) {
            // Slots 0-35 are copied one-to-one; copies keep the display from sharing stacks with
            // the real inventory.
            displayInventory.setItem(i, playerInventory.getItem(i).copy());
        }

        // Armor slots in vanilla: 36 (boots), 37 (leggings), 38 (chestplate), 39 (helmet)
        // We map them to chest slots: 36 (helmet), 37 (chest), 38 (legs), 39 (boots) to match vanilla inventory layout!
        displayInventory.setItem(36, playerInventory.getItem(39).copy()); // Helmet
        displayInventory.setItem(37, playerInventory.getItem(38).copy()); // Chest
        displayInventory.setItem(38, playerInventory.getItem(37).copy()); // Legs
        displayInventory.setItem(39, playerInventory.getItem(36).copy()); // Boots

        // Offhand slot in vanilla is 40
        displayInventory.setItem(40, playerInventory.getItem(40).copy()); // Offhand
    }

    /**
     * Synchronizes chest slot editing changes back into the target player's real inventory.
     */
    private static void synchronizeDisplayToTargetInventory(SimpleContainer liveDisplay, Inventory targetInventory, Player targetPlayer) {
        // Each write below makes the listener rebuild the live display from the target, so every
        // stack is read before any is written back.
        SimpleContainer displayInventory = new SimpleContainer(41);
        for (int i = 0; i < 41; i++) displayInventory.setItem(i, liveDisplay.getItem(i));

        // Slots 0-35 in display map directly to 0-35 of player inventory
        for (int i = 0; i < 36; i++) {
            // This is the inverse of copyPlayerInventoryToDisplay. Both mappings must change
            // together, or items land in the wrong slots.
            targetInventory.setItem(i, displayInventory.getItem(i).copy());
        }

        // Synchronize armor back using player armor slot types
        targetPlayer.setItemSlot(EquipmentSlot.HEAD, displayInventory.getItem(36).copy());
        targetPlayer.setItemSlot(EquipmentSlot.CHEST, displayInventory.getItem(37).copy());
        targetPlayer.setItemSlot(EquipmentSlot.LEGS, displayInventory.getItem(38).copy());
        targetPlayer.setItemSlot(EquipmentSlot.FEET, displayInventory.getItem(39).copy());

        // Offhand slot
        targetPlayer.setItemSlot(EquipmentSlot.OFFHAND, displayInventory.getItem(40).copy());

        // Mark the target player's inventory as changed
        targetInventory.setChanged();
    }

    /**
     * Opens a live standard 3-row container window directly bound to the target player's ender chest.
     *
     * @param source The command source invoking the action.
     * @param targetProfile The game profile of the target player.
     * @return Success status of opening the menu.
     * @throws CommandSyntaxException If the executing command target is not a player.
     */
    private static int executeEndSee(CommandSourceStack source, GameProfile targetProfile) throws CommandSyntaxException {
        ServerPlayer viewer = source.getPlayerOrException();
        ServerPlayer targetOnline = source.getServer().getPlayerList().getPlayer(targetProfile.id());

        if (targetOnline == null) {
            source.sendFailure(Component.literal("That player is not currently online.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // The ender chest container is passed directly, so edits write straight into it with no
        // copy or sync step. As with /invsee, the window closes once the target dies or leaves,
        // since the container is saved with them then.
        viewer.openMenu(new SimpleMenuProvider(
                (syncId, playerInv, player) -> new ChestMenu(MenuType.GENERIC_9x3, syncId, playerInv, targetOnline.getEnderChestInventory(), 3) {
                    @Override
                    public boolean stillValid(Player p) {
                        return targetOnline.isAlive() && !targetOnline.isRemoved();
                    }
                },
                targetOnline.getName()
        ));
        return 1;
    }
}
