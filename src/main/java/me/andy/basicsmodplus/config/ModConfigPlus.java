/*
 * Keeps one shared ConfigDataPlus in static state, read from main_configplus.json in a basicsmod
 * folder under the Fabric config directory. initialize() must run first, because it sets
 * configFile, which loadConfig() and saveConfig() use without a null check. Loading writes
 * defaults back to the file when the file is absent or empty, or when it lacks a section.
 */
package me.andy.basicsmodplus.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.andy.basicsmodplus.Basicsmodplus;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Manages the loading, saving, and access of the mod's main configuration file.
 */
public class ModConfigPlus {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "main_configplus.json";

    private static File configFile;
    /**
     * Null until the first load. getConfig() loads lazily, so callers never see null once
     * configFile is set.
     */
    private static ConfigDataPlus currentConfig;

    public static void initialize() {
        Path modConfigDir = FabricLoader.getInstance().getConfigDir().resolve("basicsmod");
        try {
            // A failure here is only logged. Later reads then fall back to defaults, and later
            // writes log their own IOException.
            Files.createDirectories(modConfigDir);
        } catch (IOException e) {
            Basicsmodplus.LOGGER.error("Failed to create config directory for BasicsModPlus.", e);
        }
        configFile = modConfigDir.resolve(CONFIG_FILE_NAME).toFile();
        loadConfig();
    }

    public static ConfigDataPlus getConfig() {
        if (currentConfig == null) {
            loadConfig();
        }
        return currentConfig;
    }

    public static void loadConfig() {
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                currentConfig = GSON.fromJson(reader, ConfigDataPlus.class);

                // Fall back to defaults if the file or any of its sections is missing
                if (currentConfig == null || currentConfig.repair() == null || currentConfig.itemEdit() == null) {
                    currentConfig = ConfigDataPlus.createDefault();
                    saveConfig();
                }
            } catch (Exception e) {
                Basicsmodplus.LOGGER.error("Failed to load BasicsModPlus config file. Using defaults.", e);
                currentConfig = ConfigDataPlus.createDefault();
            }
        } else {
            currentConfig = ConfigDataPlus.createDefault();
            saveConfig();
        }
    }

    public static void saveConfig() {
        if (currentConfig == null) {
            currentConfig = ConfigDataPlus.createDefault();
        }
        // FileWriter truncates the existing file before Gson writes the current values.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(currentConfig, writer);
        } catch (IOException e) {
            Basicsmodplus.LOGGER.error("Failed to save BasicsModPlus config file.", e);
        }
    }
}
