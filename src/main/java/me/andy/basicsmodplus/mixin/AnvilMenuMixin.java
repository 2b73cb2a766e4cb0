/*
 * After a server player with the "basicsmod.anvil.color" permission takes an anvil result, the
 * typed rename is run through MessageFormatter and the styled name is written onto the taken stack
 * with ItemEditingCommands.setAnvilItemName. If the visible text comes back unchanged, the stack's
 * custom name is rewritten only when it differs from the plain result. The shadowed rename field
 * is cleared at the end of every server-side pass that clears the permission check.
 */
package me.andy.basicsmodplus.mixin;

import java.util.Collections;

import me.andy.basicsmodplus.commands.ItemEditingCommands;
import me.andy.basicsmodplus.util.MessageFormatter;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin extends ItemCombinerMenu {

    /**
     * AnvilMenu's own private field holding the text typed into the rename box, read and then
     * cleared by the injection below.
     */
    @Shadow
    private String itemName;

    /**
     * Exists only so the abstract subclass compiles against ItemCombinerMenu's constructor; Mixin
     * merges the members into AnvilMenu, and these null arguments are not used there.
     */
    private AnvilMenuMixin() {
        super(null, 0, null, ContainerLevelAccess.NULL, null);
    }

    /**
     * Runs at the end of onTake, after vanilla's own take handling, so it works on the stack
     * already handed to the player.
     */
    @Inject(method = "onTake", at = @At("TAIL"))
    protected void basicsmodplus$applyFormattedNameOnOutput(Player player, ItemStack stack, CallbackInfo ci) {
        // Client-side players are skipped; the permission check and the server lookup below need a
        // ServerPlayer.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // Defaults to false, so players without an explicit grant keep the plain vanilla rename.
        if (!Permissions.check(serverPlayer, "basicsmod.anvil.color", false)) return;

        // Only runs when a non-empty name was typed; a plain rename uses no material.
        if (itemName != null && !itemName.isEmpty()) {
            // Format the typed name with MessageFormatter
            var formatted = MessageFormatter.formatLines(
                    Collections.singletonList(itemName),
                    serverPlayer,
                    serverPlayer.level().getServer()
            );

            // One line was passed in, so index 0 is its formatted result.
            Component formattedName = formatted.get(0);

            // getString drops styling, so this compares only the visible characters; a difference
            // means the formatter changed the typed text.
            if (!formattedName.getString().equals(itemName)) {
                ItemEditingCommands.setAnvilItemName(serverPlayer, stack, formattedName);

                // Inform the player
                serverPlayer.sendSystemMessage(
                        Component.literal("Applied custom name formatting!").withStyle(ChatFormatting.GREEN),
                        false
                );
            } else {
                // If the user removed all the colors, we must explicitly remove the stored format from the item
                Component currentDisplayName = stack.get(DataComponents.CUSTOM_NAME);
                // Skips the write when there is no stored name or it already equals the plain
                // result.
                if (currentDisplayName != null && !currentDisplayName.equals(formattedName)) {
                    ItemEditingCommands.setAnvilItemName(serverPlayer, stack, formattedName);
                }
            }
        }
        // Reset the item name logic state just in case
        this.itemName = null;
    }
}
