package me.andy.basicsmodplus.util;

import me.andy.basicsmodplus.Basicsmodplus;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.commands.CommandSourceStack;

public class PermissionUtilPlus {

    /**
     * Determines the cooldown in minutes.
     * It finds the LOWEST cooldown a player has.
     */
    public static int getCooldown(CommandSourceStack source, String basePermission) {
        // We always append "c" for cooldown nodes.
        String cooldownBasePerm = basePermission + "c";

        // Check for the "no cooldown" permission first. This always takes priority.
        boolean hasZeroCooldownPerm = Permissions.check(source, cooldownBasePerm + ".0", false);
        // Logged at info level on every call.
        Basicsmodplus.LOGGER.info("DEBUG (PermissionUtilPlus): Checking for " + cooldownBasePerm + ".0 -> " + hasZeroCooldownPerm);

        if (hasZeroCooldownPerm) {
            return 0; // No cooldown, take action immediately.
        }

        // --- Find the LOWEST cooldown the player has. ---

        int lowestCooldownFound = -1; // Start with -1 to mean "no cooldown found".

        // We check for cooldowns from 1 to 1440 (a full day).
        for (int i = 1; i <= 1440; i++) {
            boolean hasNumberedCooldown = Permissions.check(source, cooldownBasePerm + "." + i, false);

            if (hasNumberedCooldown) {
                // We found a cooldown permission! Since we are going from lowest to highest,
                // this is the lowest one. We can stop searching immediately.
                Basicsmodplus.LOGGER.info("DEBUG (PermissionUtilPlus): Found permission " + cooldownBasePerm + "." + i + " -> " + hasNumberedCooldown);
                lowestCooldownFound = i;
                break; // Exit the loop
            }
        }

        Basicsmodplus.LOGGER.info("DEBUG (PermissionUtilPlus): Final cooldown determined for " + basePermission + " -> " + lowestCooldownFound + " minutes.");

        // A return of -1 means no node was found; CooldownManager.setCooldown treats it, like 0,
        // as no cooldown.
        return lowestCooldownFound; // Returns the lowest value found, or -1 if none.
    }

    /**
     * Helper method to check if a player has a permission node OR its wildcard node.
     * e.g., if basePermission is "basicsmp.command", this will return true if they
     * have "basicsmp.command" OR "basicsmp.command.*".
     */
    public static boolean hasAnyPermission(CommandSourceStack source, String basePermission) {
        // Check for the base permission first (e.g., "basicsmp.command")
        boolean hasBase = Permissions.check(source, basePermission, false);
        if (hasBase) {
            return true;
        }

        // Now specifically check for the wildcard version (e.g., "basicsmp.command.*")
        return Permissions.check(source, basePermission + ".*", false);
    }
}
