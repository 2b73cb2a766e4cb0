package me.andy.basicsmodplus.util;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players with command spy on, by UUID; kept in memory only, so spying ends with the server.
 */
public class CommandSpyManager {
    /**
     * A concurrent key set, so checks made while another thread toggles need no lock.
     */
    private static final Set<UUID> spies = ConcurrentHashMap.newKeySet();

    /**
     * @return the new state: true when spying was just turned on.
     */
    public static boolean toggleSpy(UUID playerUuid) {
        // remove reports whether the UUID was there, so one call both tests the state and turns
        // spying off.
        if (spies.remove(playerUuid)) {
            return false;
        }
        spies.add(playerUuid);
        return true;
    }

    public static boolean isSpying(UUID playerUuid) {
        return spies.contains(playerUuid);
    }
}
