package me.andy.basicsmodplus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * One stand-in server per test JVM, started as the example server starts it: the mod's main
 * entrypoint first, on a fresh config folder. Tests share it, so each uses its own player names.
 */
public final class TestServer {
    /**
     * Started on the first use of the class; static initialization runs once per JVM, so every
     * test class shares this server.
     */
    public static final MinecraftServer SERVER = start();

    private TestServer() {}

    private static MinecraftServer start() {
        // Deletes the old config folder deepest first, since reverse order puts children before
        // their parents, so each run starts from the defaults the mod writes.
        try (Stream<Path> files = Files.exists(Path.of("config")) ? Files.walk(Path.of("config")) : Stream.empty()) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Main.start();
    }

    /** The named player, joined if not online, granted the given nodes. */
    public static ServerPlayer player(String name, String... nodes) {
        for (String node : nodes) Permissions.grant(name, node);
        return Main.join(SERVER, name);
    }

    /** Runs a command as the player types it and returns what the player was sent meanwhile, a line a message. */
    public static String run(ServerPlayer player, String command) {
        // The list grows as messages arrive, so the sublist past the old size is exactly this
        // command's output.
        List<Component> received = player.getReceivedMessages();
        int before = received.size();
        SERVER.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return received.subList(before, received.size()).stream().map(Component::getString).collect(Collectors.joining("\n"));
    }
}
