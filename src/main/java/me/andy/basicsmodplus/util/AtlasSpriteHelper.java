package me.andy.basicsmodplus.util;

import java.util.Locale;
import java.util.Set;

import me.andy.basicsmodplus.Basicsmodplus;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.objects.AtlasSprite;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Builds sprite/player-head components from GUI icon aliases and sprite specifiers.
 *
 * <h3>Supported syntax</h3>
 * <ul>
 *   <li>{@code [#gui.mp.red_dot]}        – any GUI icon alias, resolved via {@link SpriteResolver}
 *       and then {@link #resolveAtlasAndPath}</li>
 *   <li>{@code [#minecraft:block/stone]} – explicit {@code namespace:path}</li>
 *   <li>{@code [#blocks|item/stone]}     – raw {@code atlas|sprite} format</li>
 *   <li>{@code #block/stone}             – bare block shorthand</li>
 *   <li>{@code #nether_star}             – bare item shorthand</li>
 * </ul>
 *
 * <h3>%player% head</h3>
 * {@link #buildPlayerSpriteComponent} builds a {@link PlayerSprite} chat object from an
 * unresolved profile; only the player's name is used.
 */
public final class AtlasSpriteHelper {

    // ── Atlas identifiers ─────────────────────────────────────────────────────

    private static final String ATLAS_BLOCKS          = "minecraft:blocks";
    private static final String ATLAS_ITEMS           = "minecraft:items";
    private static final String ATLAS_CHESTS          = "minecraft:chests";
    private static final String ATLAS_SHULKER_BOXES   = "minecraft:shulker_boxes";
    private static final String ATLAS_BEDS            = "minecraft:beds";
    private static final String ATLAS_BANNER_PATTERNS = "minecraft:banner_patterns";
    private static final String ATLAS_SHIELD_PATTERNS = "minecraft:shield_patterns";
    private static final String ATLAS_SIGNS           = "minecraft:signs";
    private static final String ATLAS_PAINTINGS       = "minecraft:paintings";
    private static final String ATLAS_MOB_EFFECTS     = "minecraft:mob_effects";
    private static final String ATLAS_PARTICLES       = "minecraft:particles";

    // ── Separator ─────────────────────────────────────────────────────────────

    static final String ATLAS_SEPARATOR = "|";

    // ── Known painting names ──────────────────────────────────────────────────

    private static final Set<String> PAINTING_NAMES = Set.of(
        "kebab", "aztec", "alban", "aztec2", "bomb", "plant", "wasteland", "pool",
        "courbet", "sea", "sunset", "creebet", "wanderer", "graham", "match", "bust",
        "stage", "void", "skull_and_roses", "wither", "fighters", "pointer", "pigscene",
        "burning_skull", "skeleton", "donkey_kong", "earth", "wind", "fire", "water",
        "balkan", "meditative", "prairie_ride", "unpacked", "backyard", "bouquet",
        "cavebird", "changing", "cotan", "endboss", "fern", "finding", "lowmist",
        "orb", "owlemons", "passage", "pond", "sunflowers", "tides"
    );

    // ── Result record ─────────────────────────────────────────────────────────

    /**
     * A resolved (atlas, sprite) pair ready to be passed to {@code AtlasSprite}.
     * Always carries full {@code namespace:path} IDs.
     */
    record ResolvedSprite(String atlas, String sprite) {}

    private AtlasSpriteHelper() {}

    // ── Public builders ───────────────────────────────────────────────────────

    /**
     * Builds a sprite component from any supported specifier string.
     *
     * <p>Accepts:
     * <ul>
     *   <li>{@code gui.mp.red_dot}              – alias → resolve via {@link SpriteResolver}</li>
     *   <li>{@code minecraft:block/stone}        – explicit {@code namespace:path}</li>
     *   <li>{@code blocks|item/stone}            – raw {@code atlas|sprite} format</li>
     *   <li>{@code block/stone}                  – shorthand (no namespace)</li>
     * </ul>
     *
     * @param spriteName     raw specifier (without {@code [#]} delimiters)
     * @param registryLookup passed through to the builder; currently not used
     */
    public static MutableComponent buildSpriteComponent(String spriteName, HolderLookup.Provider registryLookup) {
        if (spriteName == null || spriteName.isBlank()) return Component.literal("");
        String normalised = normalise(spriteName);

        // ── Resolve alias → optional atlas|sprite via SpriteResolver ─────────
        String afterAlias = SpriteResolver.resolve(normalised);

        // ── Resolve atlas|sprite → ResolvedSprite ─────────────────────────────
        ResolvedSprite resolved = resolveAtlasAndPath(afterAlias);
        if (resolved == null) {
            return Component.literal("");
        }

        return buildAtlasSpriteComponent(resolved.atlas(), resolved.sprite(), registryLookup);
    }

    /**
     * Core resolver: converts any specifier string to a {@link ResolvedSprite}.
     *
     * <p>Handled forms (checked in order):
     * <ol>
     *   <li>{@code <atlas>|<sprite>}  explicit atlas prefix (from {@link SpriteResolver})</li>
     *   <li>{@code minecraft:block/stone}  full namespace:path</li>
     *   <li>{@code block/stone}            relative asset path (has {@code /}, no namespace)</li>
     *   <li>{@code kebab}                  known painting name</li>
     *   <li>{@code stone}                  registered block-registry name</li>
     *   <li>{@code nether_star}            registered item-registry name</li>
     *   <li>{@code diamond}                bare name fallback → item in items atlas</li>
     * </ol>
     *
     * @param name normalised specifier (lowercase, underscores, no [#] delimiters)
     * @return resolved pair, or {@code null} if {@code name} is null/blank
     */
    static ResolvedSprite resolveAtlasAndPath(String name) {
        // Null or blank yields null, and buildSpriteComponent turns that into an empty literal
        // rather than throwing.
        if (name == null || name.isBlank()) return null;

        // ── Case 1: explicit atlas|sprite format ──────────────────────────────
        if (name.contains(ATLAS_SEPARATOR)) {
            // Only the first separator splits; "a|b|c" gives atlas "a" and sprite "b|c", which
            // Identifier.parse later rejects and buildAtlasSpriteComponent turns into an empty literal.
            int   sep   = name.indexOf(ATLAS_SEPARATOR);
            String atlas = name.substring(0, sep).trim();
            String sprite = name.substring(sep + 1).trim();
            // Each half gets "minecraft:" independently, so "blocks|item/stone" becomes
            // minecraft:blocks and minecraft:item/stone.
            if (!atlas.contains(":"))  atlas  = "minecraft:" + atlas;
            if (!sprite.contains(":")) sprite = "minecraft:" + sprite;
            return new ResolvedSprite(atlas, sprite);
        }

        // ── Case 2: contains a colon → explicit namespace:path ────────────────
        if (name.contains(":")) {
            // The atlas is picked from the path alone, ignoring the namespace, so
            // "mymod:entity/chest/x" still maps to the chests atlas.
            int    colon  = name.indexOf(':');
            String ns     = name.substring(0, colon);
            String path   = name.substring(colon + 1);
            return new ResolvedSprite(atlasForPath(path), ns + ":" + path);
        }

        // ── Case 3: has a slash → relative asset path ─────────────────────────
        // e.g. "block/stone", "item/diamond", "entity/chest/normal"
        if (name.contains("/")) {
            // Checked after the colon case, so the path here never carries a namespace, as
            // atlasForPath requires.
            return new ResolvedSprite(atlasForPath(name), "minecraft:" + name);
        }

        // ── Case 4: known painting name ───────────────────────────────────────
        if (PAINTING_NAMES.contains(name)) {
            // Painting names are checked before the registries so a name like "fire", also a
            // block, resolves to the painting rather than block/fire.
            return new ResolvedSprite(ATLAS_PAINTINGS, "minecraft:" + name);
        }

        // ── Case 5: bare name — check block registry ──────────────────────────
        boolean knownBlock = BuiltInRegistries.BLOCK.stream()
            .anyMatch(b -> {
                // Only minecraft-namespace keys match; a modded block with the same path is not
                // treated as a bare block name.
                Identifier key = BuiltInRegistries.BLOCK.getKey(b);
                return key != null
                    && "minecraft".equals(key.getNamespace())
                    && name.equals(key.getPath());
            });
        // This scans the whole block registry on every call, so cost grows with registry size for
        // each bare name.
        if (knownBlock) {
            return new ResolvedSprite(ATLAS_BLOCKS, "minecraft:block/" + name);
        }

        // ── Case 6: bare name — check item registry ───────────────────────────
        boolean knownItem = BuiltInRegistries.ITEM.stream()
            .anyMatch(i -> {
                Identifier key = BuiltInRegistries.ITEM.getKey(i);
                return key != null
                    && "minecraft".equals(key.getNamespace())
                    && name.equals(key.getPath());
            });
        if (knownItem) {
            return new ResolvedSprite(ATLAS_ITEMS, "minecraft:item/" + name);
        }

        // ── Case 7: unknown bare name — best-effort item lookup ───────────────
        return new ResolvedSprite(ATLAS_ITEMS, "minecraft:item/" + name);
    }

    /**
     * Maps an asset path to the correct vanilla atlas identifier based on its
     * directory prefix. The path passed here must NOT include the namespace.
     */
    private static String atlasForPath(String path) {
        // Order matters only among overlapping prefixes; none of these overlap, so any path not
        // listed falls through to blocks.
        if (path.startsWith("entity/chest/"))          return ATLAS_CHESTS;
        if (path.startsWith("entity/shulker/"))        return ATLAS_SHULKER_BOXES;
        if (path.startsWith("entity/bed/"))            return ATLAS_BEDS;
        if (path.startsWith("entity/banner/"))         return ATLAS_BANNER_PATTERNS;
        if (path.startsWith("entity/shield/"))         return ATLAS_SHIELD_PATTERNS;
        if (path.startsWith("entity/signs/") ||
            path.startsWith("entity/hanging_signs/"))  return ATLAS_SIGNS;
        if (path.startsWith("painting/"))              return ATLAS_PAINTINGS;
        if (path.startsWith("mob_effect/"))            return ATLAS_MOB_EFFECTS;
        if (path.startsWith("particle/"))              return ATLAS_PARTICLES;
        if (path.startsWith("item/"))                  return ATLAS_ITEMS;
        // Default: blocks atlas (covers block/ and all other paths)
        return ATLAS_BLOCKS;
    }

    /**
     * Builds a {@link PlayerSprite} component
     * from an unresolved profile created from the player's name.
     *
     * @param playerName  the player's in-game username
     * @param showHat     {@code true} → render the hat/overlay layer
     */
    public static MutableComponent buildPlayerSpriteComponent(String playerName, boolean showHat) {
        // Returns an empty literal for blank input so callers can append the result
        // unconditionally.
        if (playerName == null || playerName.isBlank()) return Component.literal("");
        // Sanitise: keep only characters allowed in player names
        String safeName = playerName.trim()
            .replaceAll("[^a-zA-Z0-9_]", "");
        // A name made only of disallowed characters, e.g. "!!", strips to empty and yields nothing
        // rather than a nameless profile.
        if (safeName.isEmpty()) return Component.literal("");
        try {
            ResolvableProfile profile = ResolvableProfile.createUnresolved(safeName);
            PlayerSprite playerSprite = new PlayerSprite(profile, showHat);
            return Component.object(playerSprite);
        } catch (Exception e) {
            Basicsmodplus.LOGGER.warn(
                "[BasicsModPlus] PlayerSprite: failed for '{}': {}", playerName, e.getMessage());
            // On failure the sanitised name is shown in brackets, e.g. "[Steve]", so the message
            // still names the player.
            return Component.literal("[" + safeName + "]");
        }
    }

    // ── Internal codec helpers ────────────────────────────────────────────────

    /**
     * Builds an {@code AtlasSprite} inline component using the public
     * {@link AtlasSprite} constructor, wrapped in a white-styled empty literal.
     *
     * <p>Atlas and sprite are always fully-qualified {@code namespace:path} strings.
     */
    private static MutableComponent buildAtlasSpriteComponent(String atlas, String spriteId,
                                                    HolderLookup.Provider registryLookup) {
        try {
            Identifier atlasId  = Identifier.parse(atlas);
            Identifier spriteIdentifier = Identifier.parse(spriteId);
            AtlasSprite atlasSprite = new AtlasSprite(atlasId, spriteIdentifier);
            // The white-styled empty parent keeps any inherited colour from tinting the sprite.
            return Component.literal("")
                .withStyle(ChatFormatting.WHITE)
                .append(Component.object(atlasSprite));
        } catch (Exception e) {
            Basicsmodplus.LOGGER.warn(
                "[BasicsModPlus] AtlasSpriteHelper: failed to build sprite '{}' in '{}': {}",
                spriteId, atlas, e.getMessage());
            return Component.literal("");
        }
    }

    /**
     * Ensures the atlas key has a {@code namespace:} prefix.
     */
    private static String atlasAsFullId(String atlas) {
        // An absent atlas defaults to the blocks atlas.
        if (atlas == null || atlas.isEmpty()) return "minecraft:blocks";
        return atlas.contains(":") ? atlas : "minecraft:" + atlas;
    }

    /**
     * Ensures the sprite key has a {@code namespace:} prefix.
     */
    private static String spriteAsFullId(String spriteId) {
        // An absent sprite defaults to minecraft:missingno.
        if (spriteId == null || spriteId.isEmpty()) return "minecraft:missingno";
        return spriteId.contains(":") ? spriteId : "minecraft:" + spriteId;
    }

    // ── Normaliser ────────────────────────────────────────────────────────────

    static String normalise(String raw) {
        if (raw == null) return "";
        String s = raw.trim();
        // Only one leading '#' is stripped; "##x" keeps one.
        if (s.startsWith("#")) s = s.substring(1);
        // Lowercases and turns spaces into underscores, so "Nether Star" becomes "nether_star".
        return s.toLowerCase(Locale.ROOT).replace(' ', '_');
    }
}
