package me.andy.basicsmodplus.mixin;

import com.mojang.brigadier.ParseResults;

import java.util.UUID;

import me.andy.basicsmodplus.util.CommandSpyManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Commands.class)
public class CommandManagerMixin {

    // This is called whenever a command is executed.
    @Inject(method = "performCommand(Lcom/mojang/brigadier/ParseResults;Ljava/lang/String;)V", at = @At("HEAD"))
    private void onExecuteCommand(ParseResults<CommandSourceStack> parseResults, String command, CallbackInfo ci) {
        // Runs at HEAD, before the command executes, so the command is echoed to spies even if it
        // then fails.
        CommandSourceStack source = parseResults.getContext().getSource();
        
        // We only care about commands executed by a player.
        if (source.getPlayer() == null) {
            // Server, console and command block sources have no player and are never echoed.
            return;
        }

        // Get the UUID of the player who executed the command.
        UUID senderUuid = source.getPlayer().getUUID();

        // Construct the message to be sent to spies.
        Component spyMessage = Component.literal(source.getTextName()).withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" -> ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("/" + command).withStyle(ChatFormatting.WHITE));

        // Get the list of all players on the server.
        source.getServer().getPlayerList().getPlayers().forEach(player -> {
            // Check if the current player is a spy and is not the person who sent the command.
            if (CommandSpyManager.isSpying(player.getUUID()) && !player.getUUID().equals(senderUuid)) {
                // Each spy gets the same message instance, showing the source name and the command
                // with a leading slash.
                player.sendSystemMessage(spyMessage, false);
            }
        });
    }
}
