package me.andy.basicsmodplus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.andy.basicsmodplus.Basicsmodplus;

import net.fabricmc.loader.api.FabricLoader;

import org.yaml.snakeyaml.Yaml;

/**
 * Reads sprites.yml (from chatmod config folder) to resolve custom
 * sprite name aliases to full atlas paths at render time.
 *
 * File location: config/chatmod/sprites.yml, falling back to config/basicsmodplus/sprites.yml
 * Format:
 *   alias: block/spritename
 *   alias: item/spritename
 */
public class SpriteResolver {

    private SpriteResolver() {}

    private static final Map<String, String> ALIASES = new LinkedHashMap<>();
    private static boolean loaded = false;

    /** Load sprites.yml, replacing any previously loaded aliases. */
    public static void load() {
        ALIASES.clear();
        loaded = false;

        File spritesFile = resolveSpritesFile();
        if (spritesFile == null) {
            Basicsmodplus.LOGGER.info("[BasicsModPlus] No sprites.yml found — sprite aliases disabled.");
            createDefaultSpritesYml();
            // Marked loaded so resolve does not rescan the disk on each call while no file exists.
            loaded = true;
            return;
        }

        Basicsmodplus.LOGGER.info("[BasicsModPlus] Loading sprites from: {}", spritesFile.getPath());
        Yaml yaml = new Yaml();
        try (Reader reader = new InputStreamReader(new FileInputStream(spritesFile), StandardCharsets.UTF_8)) {
            Map<Object, Object> raw = yaml.load(reader);
            if (raw != null) {
                for (Map.Entry<Object, Object> entry : raw.entrySet()) {
                    // A key YAML reads as a number or boolean, such as 123, is taken as its text.
                    String key = String.valueOf(entry.getKey());
                    Object value = entry.getValue();
                    // The reserved "vanilla_replacements" key and any "namespace/..." key whose
                    // namespace is in ITEM_NAMESPACES are skipped, so they never become aliases;
                    // null values are skipped too.
                    if (value != null && !"vanilla_replacements".equals(key) && !isVanillaKey(key)) {
                        // Keys are lower-cased here and in resolve, so lookups are
                        // case-insensitive; a later key that differs only in case overwrites an
                        // earlier one.
                        ALIASES.put(key.toLowerCase(), value.toString());
                    }
                }
            }
            Basicsmodplus.LOGGER.info("[BasicsModPlus] Loaded {} sprite aliases.", ALIASES.size());
        } catch (Exception e) {
            Basicsmodplus.LOGGER.error("[BasicsModPlus] Failed to read sprites.yml: {}", e.getMessage());
        }
        // Set even after a read or parse failure, so resolve does not retry the load on every
        // call; a failed file leaves the alias map empty until load is called again.
        loaded = true;
    }

    /**
     * Resolve a sprite name to its full atlas path.
     * If no alias exists, returns the name unchanged.
     */
    public static String resolve(String name) {
        // Lazy first load; an explicit load call replaces the aliases at any time.
        if (!loaded) load();
        // Null maps to an empty string rather than throwing.
        if (name == null) return "";
        // Unknown names come back with their original casing, not lower-cased.
        return ALIASES.getOrDefault(name.toLowerCase(), name);
    }

    /** Returns all current aliases (read-only view). */
    public static Map<String, String> getAliases() {
        // Read-only view over the live map, so it reflects later reloads.
        return Collections.unmodifiableMap(ALIASES);
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private static File resolveSpritesFile() {
        Path configRoot = FabricLoader.getInstance().getConfigDir();
        // Primary: shared chatmod folder
        File chatmod = configRoot.resolve("chatmod").resolve("sprites.yml").toFile();
        // The chatmod copy wins when both files exist.
        if (chatmod.exists()) return chatmod;
        // Fallback: our own config folder
        File own = configRoot.resolve("basicsmodplus").resolve("sprites.yml").toFile();
        if (own.exists()) return own;
        return null;
    }

    private static void createDefaultSpritesYml() {
        try {
            Path dir = FabricLoader.getInstance().getConfigDir().resolve("basicsmodplus");
            Files.createDirectories(dir);
            File file = dir.resolve("sprites.yml").toFile();
            // Never overwrites an existing file, so user edits survive.
            if (!file.exists()) {
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write("# BasicsModPlus sprite aliases\n");
                    writer.write("# Format: alias: block/item_name\n");
                    writer.write("# Example:\n");
                    writer.write("# chest: entity/chest/normal\n");
                    writer.write("# diamond: item/diamond\n");
                    writer.write("# heart: item/red_dye\n");
                }
            }
        } catch (Exception e) {
            Basicsmodplus.LOGGER.warn("[BasicsModPlus] Could not create default sprites.yml: {}", e.getMessage());
        }
    }

    /**
     * Returns true if the key matches vanilla or well-known mod item namespace patterns.
     * Such keys are not loaded as aliases.
     */
    private static boolean isVanillaKey(String key) {
        if (key == null) return false;
        int slash = key.indexOf('/');
        // A slash at index 0 or no slash means no namespace, so the key is kept.
        if (slash < 1) return false;
        String namespace = key.substring(0, slash).toLowerCase();
        return ITEM_NAMESPACES.contains(namespace);
    }

    /**
     * Known vanilla and mod item namespaces.
     * Entries with these namespace prefixes are ignored.
     */
    private static final Set<String> ITEM_NAMESPACES = Set.of(
            "minecraft",
            "create",
            "quark",
            "supplementaries",
            "farmersdelight"
    );
}
