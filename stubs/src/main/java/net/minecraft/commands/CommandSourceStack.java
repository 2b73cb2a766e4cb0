// Stand-in for Minecraft's CommandSourceStack: who runs a command, at what op level, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final ServerPlayer player;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final LevelBasedPermissionSet permissions;
    private final String textName;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server, ServerLevel level,
                              LevelBasedPermissionSet permissions, String textName) {
        this.player = player;
        this.server = server;
        this.level = level;
        this.permissions = permissions;
        this.textName = textName;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public String getTextName() {
        return textName;
    }

    // Vanilla also shows the feedback to other operators when told to; here it reaches the source.
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    /**
     * Vanilla sends a failure only when the source accepts failures and is not silenced; this stub
     * always sends it.
     */
    public void sendFailure(Component message) {
        send(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    private void send(Component message) {
        // With no player, the message goes to standard output prefixed by the text name, not to
        // vanilla's per-source output.
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[" + textName + "] " + message.getString());
    }
}
