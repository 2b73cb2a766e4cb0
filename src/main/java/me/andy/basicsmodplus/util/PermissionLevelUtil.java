/*
 * Maps a numeric permission level to a vanilla permission set and tests whether a command source
 * already holds it.
 */
package me.andy.basicsmodplus.util;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionSet;

public class PermissionLevelUtil {
    public static boolean checkPermissionLevel(CommandSourceStack source, int requiredLevel) {
        // Zero or negative levels need no permission, so every source passes.
        if (requiredLevel <= 0) return true;
        LevelBasedPermissionSet requiredPredicate;
        // Levels 1 to 4 map to moderator through owner, and anything above 4 also requires owner,
        // so a level of 7 behaves like 4.
        switch (requiredLevel) {
            case 1 -> requiredPredicate = LevelBasedPermissionSet.MODERATOR;
            case 2 -> requiredPredicate = LevelBasedPermissionSet.GAMEMASTER;
            case 3 -> requiredPredicate = LevelBasedPermissionSet.ADMIN;
            case 4 -> requiredPredicate = LevelBasedPermissionSet.OWNER;
            default -> requiredPredicate = LevelBasedPermissionSet.OWNER;
        }

        // The source already covers the required set if adding it changes nothing
        PermissionSet sourcePerms = source.permissions();
        return sourcePerms.union(requiredPredicate).equals(sourcePerms);
    }
}
