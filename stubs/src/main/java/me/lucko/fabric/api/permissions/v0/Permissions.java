// Stand-in for fabric-permissions-api's Permissions: nodes granted per player name, from permissions.json and by tests.
package me.lucko.fabric.api.permissions.v0;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.entity.Entity;

public final class Permissions {
    private static final Map<String, Set<String>> GRANTS = load();

    private static Map<String, Set<String>> load() {
        Map<String, Set<String>> grants = new HashMap<>();
        Path file = Path.of("permissions.json");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                Map<String, List<String>> read = new Gson().fromJson(reader, new TypeToken<Map<String, List<String>>>() {}.getType());
                if (read != null) read.forEach((name, nodes) -> grants.put(name.toLowerCase(), new HashSet<>(nodes)));
            } catch (IOException | RuntimeException e) {
                System.err.println("Could not read permissions.json: " + e.getMessage());
            }
        }
        return grants;
    }

    public static void grant(String playerName, String node) {
        GRANTS.computeIfAbsent(playerName.toLowerCase(), name -> new HashSet<>()).add(node);
    }

    public static void revoke(String playerName, String node) {
        GRANTS.getOrDefault(playerName.toLowerCase(), new HashSet<>()).remove(node);
    }

    private static boolean isGranted(ServerPlayer player, String node) {
        return player != null && GRANTS.getOrDefault(player.getName().getString().toLowerCase(), Set.of()).contains(node);
    }

    /**
     * The real API asks permission providers through an event, so a provider can deny a node; here
     * a grant can only add, and a true default always passes.
     */
    public static boolean check(CommandSourceStack source, String permission, boolean defaultValue) {
        return isGranted(source.getPlayer(), permission) || defaultValue;
    }

    public static boolean check(CommandSourceStack source, String permission, int defaultRequiredLevel) {
        return isGranted(source.getPlayer(), permission)
                || ((LevelBasedPermissionSet) source.permissions()).level() >= defaultRequiredLevel;
    }

    public static boolean check(Entity entity, String permission, boolean defaultValue) {
        return (entity instanceof ServerPlayer player && isGranted(player, permission)) || defaultValue;
    }
}
