package me.andy.basicsmodplus.mixin;

import com.mojang.brigadier.ParseResults;

import java.util.UUID;

import me.andy.basicsmodplus.util.CommandSpyManager;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2170.class)
public class CommandManagerMixin {

    // This is called whenever a command is executed.
    @Inject(method = "method_9249(Lcom/mojang/brigadier/ParseResults;Ljava/lang/String;)V", at = @At("HEAD"))
    private void onExecuteCommand(ParseResults<class_2168> parseResults, String command, CallbackInfo ci) {
        // Runs at HEAD, before the command executes, so the command is echoed to spies even if it
        // then fails.
        class_2168 source = parseResults.getContext().getSource();
        
        // We only care about commands executed by a player.
        if (source.method_44023() == null) {
            // Server, console and command block sources have no player and are never echoed.
            return;
        }

        // Get the UUID of the player who executed the command.
        UUID senderUuid = source.method_44023().method_5667();

        // Construct the message to be sent to spies.
        class_2561 spyMessage = class_2561.method_43470(source.method_9214()).method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(" -> ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("/" + command).method_27692(class_124.field_1068));

        // Get the list of all players on the server.
        source.method_9211().method_3760().method_14571().forEach(player -> {
            // Check if the current player is a spy and is not the person who sent the command.
            if (CommandSpyManager.isSpying(player.method_5667()) && !player.method_5667().equals(senderUuid)) {
                // Each spy gets the same message instance, showing the source name and the command
                // with a leading slash.
                player.method_7353(spyMessage, false);
            }
        });
    }
}
