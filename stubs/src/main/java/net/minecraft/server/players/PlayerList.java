// Stand-in for Minecraft's PlayerList: the players online, and joining and leaving.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getName().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        server.overworld().addPlayer(player);
        server.rememberProfile(new NameAndId(player.getUUID(), player.getName().getString()));
        player.connection = new ServerGamePacketListenerImpl(server, player);
        for (ServerPlayer online : players) {
            // Vanilla broadcasts a yellow translatable join message; here each online player, the
            // newcomer included, gets plain literal text.
            online.sendSystemMessage(Component.literal(player.getName().getString() + " joined the game"));
        }
        // The packet sender is null here; Fabric passes a real one.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, server);
    }

    public void remove(ServerPlayer player) {
        player.closeContainer();
        players.remove(player);
        player.level().removePlayer(player);
        player.discard();
    }
}
