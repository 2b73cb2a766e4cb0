// Stand-in for Minecraft's dedicated server start: runs the mods' main entrypoints, then reads "<name> <text>" lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    public static MinecraftServer start() {
        for (ModInitializer initializer : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        return new MinecraftServer();
    }

    // A name keeps its UUID across restarts, as vanilla's offline-mode UUIDs do.
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player != null) return player;
        player = new ServerPlayer(server, server.overworld(), name);
        player.setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        // Each new player lands at a fixed 0.5, 64, 0.5 here; vanilla places joining players at
        // the level's spawn.
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start();
        System.out.println("Server started. Type \"<name> <chat or /command>\", or \"stop\".");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            line = line.trim();
            if (line.equals("stop")) break;
            int space = line.indexOf(' ');
            if (space > 0) {
                ServerPlayer player = join(server, line.substring(0, space));
                String text = line.substring(space + 1).trim();
                if (text.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), text);
                } else {
                    for (ServerPlayer listener : server.getPlayerList().getPlayers()) {
                        // Chat goes out as a system message; vanilla sends player chat through its
                        // chat type.
                        listener.sendSystemMessage(Component.literal("<" + player.getName().getString() + "> " + text));
                    }
                }
            } else if (!line.isEmpty()) {
                System.out.println("Type \"<name> <chat or /command>\", or \"stop\".");
            }
            // One tick per console line here; vanilla ticks on its own, twenty times a second.
            server.tickServer();
        }
        server.stopServer();
        System.out.println("Server stopped.");
    }
}
