// Stand-in for Minecraft's ServerGamePacketListenerImpl: handles what a connected player's client sends.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

/**
 * Handles only sign edits and applies them at once; vanilla handles every play packet and passes
 * sign lines through the server's text filter before writing them.
 */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    // Vanilla's guards, then each typed line is written as plain text and the editor lock released.
    public void handleSignUpdate(ServerboundSignUpdatePacket packet) {
        player.resetLastActionTime();
        ServerLevel level = player.level();
        if (!level.hasChunkAt(packet.pos())) return;
        if (!(level.getBlockEntity(packet.pos()) instanceof SignBlockEntity sign)) return;
        if (sign.isWaxed() || !player.getUUID().equals(sign.getPlayerWhoMayEdit())
                || sign.playerIsTooFarAwayToEdit(player.getUUID())) {
            return;
        }
        SignText.Mutable text = sign.getText(packet.slot()).asMutable();
        for (int i = 0; i < Math.min(packet.lines().size(), 4); i++) {
            text.setLine(i, Component.literal(packet.lines().get(i)));
        }
        sign.setText(text.asImmutable(), packet.slot());
        sign.setAllowedPlayerEditor(null);
        level.sendBlockUpdated(packet.pos(), sign.getBlockState(), sign.getBlockState(), 3);
    }
}
