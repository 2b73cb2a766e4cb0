/*
 * Reads and writes a player's stored class_2487 data straight from disk. Both methods find the
 * directory the same way: the result of method_3760 is cast to PlayerManagerAccessor to get its
 * class_29, which is cast to PlayerSaveHandlerAccessor to get the directory. The file is named by
 * the UUID plus ".dat". Failures are logged rather than thrown: the read returns null and the
 * write returns false.
 */
package me.andy.basicsmodplus.util;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Optional;
import java.util.UUID;

import me.andy.basicsmodplus.Basicsmodplus;
import me.andy.basicsmodplus.mixin.accessor.PlayerManagerAccessor;
import me.andy.basicsmodplus.mixin.accessor.PlayerSaveHandlerAccessor;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_29;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class OfflinePlayerUtil {

    @Nullable
    public static class_2487 getOfflinePlayerData(MinecraftServer server, String playerName) {
        // The name is first resolved to a GameProfile, and an unknown name returns null before any
        // file is touched.
        Optional<GameProfile> profileOpt = server.method_3793().method_14515(playerName);
        if (profileOpt.isEmpty()) return null;

        GameProfile profile = profileOpt.get();
        class_29 saveHandler = ((PlayerManagerAccessor) server.method_3760()).getSaveHandler();
        File playerDataDir = ((PlayerSaveHandlerAccessor) saveHandler).getPlayerDataDir();
        File file = new File(playerDataDir, profile.getId() + ".dat");

        // A missing file, or a directory at that path, returns null without logging; only an open
        // or parse failure is logged.
        if (file.exists() && file.isFile()) {
            try (FileInputStream input = new FileInputStream(file)) {
                return class_2507.method_10629(input, class_2505.method_53898());
            } catch (Exception e) {
                Basicsmodplus.LOGGER.warn("Failed to load offline player data for {}: {}", playerName, e.getMessage());
            }
        }
        return null;
    }

    public static boolean saveOfflinePlayerData(class_2487 data, UUID uuid, MinecraftServer server) {
        class_29 saveHandler = ((PlayerManagerAccessor) server.method_3760()).getSaveHandler();
        File playerDataDir = ((PlayerSaveHandlerAccessor) saveHandler).getPlayerDataDir();
        File file = new File(playerDataDir, uuid.toString() + ".dat");

        // FileOutputStream creates the file if absent and truncates an existing one, so earlier
        // data is replaced, not merged.
        try (FileOutputStream output = new FileOutputStream(file)) {
            class_2507.method_10634(data, output);
            return true;
        } catch (Exception e) {
            Basicsmodplus.LOGGER.error("Failed to save offline player data for {}: {}", uuid, e.getMessage());
            return false;
        }
    }
}
