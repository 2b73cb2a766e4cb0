package me.andy.basicsmodplus.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CooldownManager {

    // The outer Map links a Player's UUID to their personal cooldowns map.
    // The inner Map links a command name to the time the cooldown expires.
    private static final Map<UUID, Map<String, Long>> cooldowns = new ConcurrentHashMap<>();

    /**
     * Sets a cooldown for a specific command for a specific player.
     * @param playerUuid The player's UUID.
     * @param commandKey The key for the command (e.g., "kit_starter").
     * @param cooldownMinutes The duration of the cooldown in minutes.
     */
    public static void setCooldown(UUID playerUuid, String commandKey, int cooldownMinutes) {
        if (cooldownMinutes <= 0) {
            return; // No cooldown to set
        }
        // 60L forces long arithmetic before multiplying, so large minute counts do not overflow
        // int.
        long cooldownMillis = cooldownMinutes * 60L * 1000L;
        long expirationTime = System.currentTimeMillis() + cooldownMillis;

        // Setting again for the same key replaces the earlier expiry rather than extending it.
        cooldowns.computeIfAbsent(playerUuid, k -> new ConcurrentHashMap<>()).put(commandKey, expirationTime);
    }

    /**
     * Checks if a player is currently on cooldown for a specific command.
     * @param playerUuid The player's UUID.
     * @param commandKey The key for the command.
     * @return true if the player is on cooldown, false otherwise.
     */
    public static boolean isOnCooldown(UUID playerUuid, String commandKey) {
        Map<String, Long> playerCooldowns = cooldowns.get(playerUuid);
        if (playerCooldowns != null && playerCooldowns.containsKey(commandKey)) {
            // Expired entries are removed lazily here; an entry never checked again stays in
            // memory.
            long expirationTime = playerCooldowns.get(commandKey);
            if (System.currentTimeMillis() < expirationTime) {
                return true; // The cooldown is still active
            } else {
                // The cooldown has expired, so clean up the entry
                playerCooldowns.remove(commandKey);
                if (playerCooldowns.isEmpty()) {
                    // Drops the player's inner map once empty so the outer map does not keep one
                    // entry per past player.
                    cooldowns.remove(playerUuid);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Gets a formatted string of the remaining cooldown time.
     * @param playerUuid The player's UUID.
     * @param commandKey The key for the command.
     * @return A formatted string like "10m 30s", or an empty string if not on cooldown.
     */
    public static String getRemainingCooldown(UUID playerUuid, String commandKey) {
        if (!isOnCooldown(playerUuid, commandKey)) {
            return ""; // Not on cooldown
        }

        // Between the check above and this read, another thread could remove the entry and this
        // would throw.
        long expirationTime = cooldowns.get(playerUuid).get(commandKey);
        long remainingMillis = expirationTime - System.currentTimeMillis();

        if (remainingMillis <= 0) {
            return ""; // The cooldown just expired
        }

        // Truncates toward zero; 90,999 ms left shows as "1m 30s".
        long totalSeconds = remainingMillis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        return String.format("%dm %ds", minutes, seconds);
    }
}
