package me.andy.basicsmodplus.data;

import java.util.UUID;

/**
 * A Java Record to store persistent data for a single player in BasicsModPlus.
 */
public record PlayerDataPlus(
        UUID playerUuid,
        boolean hasFly
) {
    /**
     * Creates a default data instance for a new player.
     */
    public static PlayerDataPlus createDefault(UUID playerUuid) {
        // New players start without flight.
        return new PlayerDataPlus(playerUuid, false);
    }

    /**
     * Returns a new record; the caller must store it through updatePlayerData.
     */
    public PlayerDataPlus withFly(boolean hasFly) {
        return new PlayerDataPlus(this.playerUuid, hasFly);
}
}
