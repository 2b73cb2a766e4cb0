/*
 * Holds persistent per-player PlayerDataPlus records in a map keyed by UUID. The map is read from
 * player_data_plus.json beside the main config and written back only when save() is called.
 * initialize() must run before load() or save(), since both use configFile. Lookups create default
 * entries on demand. The records are immutable, so a changed record reaches the map, and then the
 * file, only through updatePlayerData().
 */
package me.andy.basicsmodplus.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.andy.basicsmodplus.Basicsmodplus;
import me.andy.basicsmodplus.data.PlayerDataPlus;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

/**
 * Manages loading and saving user information to a config file.
 */
public class UserInfoManagerPlus {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "player_data_plus.json";

    private static File configFile;

    private static ConcurrentHashMap<UUID, PlayerDataPlus> userInfoMap = new ConcurrentHashMap<>();

    public static void initialize() {
        Path modConfigDir = FabricLoader.getInstance().getConfigDir().resolve("basicsmod");
        try {
            Files.createDirectories(modConfigDir);
        } catch (IOException e) {
            Basicsmodplus.LOGGER.error("Failed to create config directory for BasicsModPlus.", e);
        }
        configFile = modConfigDir.resolve(FILE_NAME).toFile();
        load();
    }

    public static void load() {
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // The TypeToken keeps the generic key and value types, so Gson builds UUID keys
                // and PlayerDataPlus values rather than plain nested maps.
                Type type = new TypeToken<ConcurrentHashMap<UUID, PlayerDataPlus>>() {}.getType();
                userInfoMap = GSON.fromJson(reader, type);
                if (userInfoMap == null) {
                    userInfoMap = new ConcurrentHashMap<>();
                }
            } catch (Exception e) {
                // The bad file is left alone here, but the next save() overwrites it with this
                // empty map.
                Basicsmodplus.LOGGER.error("Failed to load BasicsModPlus player data file.", e);
                userInfoMap = new ConcurrentHashMap<>();
            }
        } else {
            userInfoMap = new ConcurrentHashMap<>();
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(userInfoMap, writer);
        } catch (IOException e) {
            Basicsmodplus.LOGGER.error("Failed to save BasicsModPlus player data file.", e);
        }
    }

    public static PlayerDataPlus getPlayerData(UUID playerUuid) {
        // computeIfAbsent stores the default as well as returning it, so every player looked up is
        // written out on the next save.
        return userInfoMap.computeIfAbsent(playerUuid, PlayerDataPlus::createDefault);
    }

    public static PlayerDataPlus getPlayerData(ServerPlayer player) {
        return getPlayerData(player.getUUID());
    }

    public static void updatePlayerData(PlayerDataPlus playerData) {
        // Null records and records without a UUID are dropped without notice.
        if (playerData != null && playerData.playerUuid() != null) {
            userInfoMap.put(playerData.playerUuid(), playerData);
        }
    }
}
