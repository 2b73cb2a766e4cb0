package me.andy.basicsmodplus.commands;

import com.mojang.brigadier.CommandDispatcher;

import me.andy.basicsmodplus.util.CommandSpyManager;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commands for staff monitoring and player moderation tools.
 *
 * Includes:
 *   /commandspy - Toggles command spy mode for the executing player (requires basicsmod.commandspy)
 */
public class ModerationCommands {

    private static final String PERM_CMDSPY = "basicsmod.commandspy";

    /**
     * Registers all moderation commands with the provided command dispatcher.
     *
     * @param dispatcher The core Brigadier dispatcher to register the commands to.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permissions.check with a false default means players without an explicit grant never see
        // the command, whatever their operator level.
        dispatcher.register(Commands.literal("commandspy")
                .requires(source -> Permissions.check(source, PERM_CMDSPY, false))
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    // toggleSpy returns the state after toggling, so true means spy mode was just
                    // turned on for this UUID.
                    boolean newState = CommandSpyManager.toggleSpy(player.getUUID());

                    player.sendSystemMessage(Component.literal("Command Spy " + (newState ? "enabled." : "disabled."))
                            .withStyle(newState ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
                    // Always reports success; running the command twice turns spy mode back to
                    // where it started.
                    return 1;
                }));
    }
}
