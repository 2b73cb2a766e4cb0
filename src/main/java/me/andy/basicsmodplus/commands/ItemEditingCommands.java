/*
 * Registers the /itemedit Brigadier command tree and implements each subcommand as an edit to the
 * data components of the item stack in the executing player's main hand. The execute methods share
 * one order: check the permission node through hasItemPerm, resolve the player (non-player sources
 * throw), fetch the held stack through requireHeldItem, validate the arguments, then change the
 * stack in place and report a success or failure message. Each returns 1 on success and 0 on any
 * refusal, so the command result counts successful edits. Colour parsing shares the NAMED_COLORS
 * table and getRgbFromFormatting, and attribute edits share resolveAttribute.
 */
package me.andy.basicsmodplus.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import me.andy.basicsmodplus.config.ModConfigPlus;
import me.andy.basicsmodplus.util.MessageFormatter;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * /itemedit - subcommands for editing the held item.
 */
public class ItemEditingCommands {

    // Permission nodes
    private static final String PERM_ITEMEDITS = "basicsmod.itemedits";
    /**
     * Per-subcommand nodes. Each one is checked by hasItemPerm inside its own execute method, and
     * all of them are also listed in the root requires predicate, so holding any single node makes
     * /itemedit usable.
     */
    private static final String PERM_NAME = "basicsmod.itemedit.name";
    private static final String PERM_LORE = "basicsmod.itemedit.lore";
    private static final String PERM_GLINT = "basicsmod.itemedit.glint";
    private static final String PERM_ENCHANTS = "basicsmod.itemedit.enchants";
    private static final String PERM_COLORING = "basicsmod.itemedit.coloring";
    private static final String PERM_INFO = "basicsmod.itemedit.info";
    private static final String PERM_MODEL = "basicsmod.itemedit.model";
    private static final String PERM_POTION = "basicsmod.itemedit.potion";
    private static final String PERM_CLEAR = "basicsmod.itemedit.clear";
    private static final String PERM_ATTRIBUTES = "basicsmod.itemedit.attributes";
    // Also grants every subcommand
    private static final String PERM_ITEMEDIT_OLD = "basicsmod.itemedit";

    /**
     * Grants a subcommand when the source holds the umbrella node, the legacy node or the specific
     * node passed in. Each check is given false as its default, so a node with no value set counts
     * as denied.
     */
    private static boolean hasItemPerm(CommandSourceStack source, String node) {
        // The umbrella checks come first, so a source holding either of them never needs the
        // specific node.
        return Permissions.check(source, PERM_ITEMEDITS, false)
                || Permissions.check(source, PERM_ITEMEDIT_OLD, false)
                || Permissions.check(source, node, false);
    }

    /**
     * Builds one literal root with ten subcommand branches. The root requires predicate only
     * decides whether the tree can be used at all, and it passes when any single node is held. The
     * branches carry no requires of their own, so a player with only the name node can still type
     * the other subcommands and is refused by their execute methods. Argument ranges set here
     * (lore line at least 1, enchant level 0 to 255, model value at least 0, amplifier 0 to 255,
     * duration 1 to 3600 seconds) are enforced by Brigadier before any execute method runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The last predicate term streams "unbreakable", "durability" and the path of every
        // registered attribute, so a per-attribute node such as basicsmod.itemedit.attribute.armor
        // is enough on its own to open the root. Because of the short-circuiting or, that stream
        // is only built when every earlier check has failed.
        dispatcher.register(Commands.literal("itemedit")
                .requires(source -> Permissions.check(source, PERM_ITEMEDITS, false)
                        || Permissions.check(source, PERM_ITEMEDIT_OLD, false)
                        || Permissions.check(source, PERM_NAME, false)
                        || Permissions.check(source, PERM_LORE, false)
                        || Permissions.check(source, PERM_GLINT, false)
                        || Permissions.check(source, PERM_ENCHANTS, false)
                        || Permissions.check(source, PERM_COLORING, false)
                        || Permissions.check(source, PERM_INFO, false)
                        || Permissions.check(source, PERM_MODEL, false)
                        || Permissions.check(source, PERM_POTION, false)
                        || Permissions.check(source, PERM_CLEAR, false)
                        || Permissions.check(source, PERM_ATTRIBUTES, false)
                        || Stream.concat(Stream.of("unbreakable", "durability"), BuiltInRegistries.ATTRIBUTE.keySet().stream().map(Identifier::getPath))
                                .anyMatch(name -> Permissions.check(source, "basicsmod.itemedit.attribute." + name, false)))
                // name <text>
                .then(Commands.literal("name")
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ctx -> executeName(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                // lore add <text> | clear | setline <line> <text> | remline <line>
                .then(Commands.literal("lore")
                        .then(Commands.literal("add")
                                .then(Commands.argument("text", StringArgumentType.greedyString())
                                        .executes(ctx -> executeLoreAdd(ctx.getSource(), StringArgumentType.getString(ctx, "text")))))
                        .then(Commands.literal("clear")
                                .executes(ctx -> executeLoreClear(ctx.getSource())))
                        .then(Commands.literal("setline")
                                .then(Commands.argument("line", IntegerArgumentType.integer(1))
                                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                                .executes(ctx -> executeLoreSet(ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "line"),
                                                        StringArgumentType.getString(ctx, "text"))))))
                        .then(Commands.literal("remline")
                                .then(Commands.argument("line", IntegerArgumentType.integer(1))
                                        .executes(ctx -> executeLoreRemove(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "line"))))))
                // glint
                .then(Commands.literal("glint")
                        .executes(ctx -> executeGlint(ctx.getSource())))
                // enchant <enchantment> <level>
                .then(Commands.literal("enchant")
                        .then(Commands.argument("enchantment", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Suggestions come from the player's world registry access, so
                                    // a source with no player, such as the server console, gets an
                                    // empty suggestion list.
                                    ServerPlayer p = ctx.getSource().getPlayer();
                                    if (p != null) {
                                        // Only the path of each enchantment id is suggested;
                                        // executeEnchant adds the minecraft namespace to an id
                                        // that has no colon.
                                        p.level().registryAccess()
                                                .lookup(Registries.ENCHANTMENT)
                                                .ifPresent(reg -> reg.listElementIds()
                                                        .map(k -> k.identifier().getPath())
                                                        .forEach(builder::suggest));
                                    }
                                    // The future completes at once with whatever was added, which
                                    // is nothing when the registry lookup is absent.
                                    return builder.buildFuture();
                                })
                                .then(Commands.argument("level", IntegerArgumentType.integer(0, 255))
                                        .executes(ctx -> executeEnchant(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "enchantment"),
                                                IntegerArgumentType.getInteger(ctx, "level"))))))
                // color <&code>
                .then(Commands.literal("color")
                        .then(Commands.argument("color", StringArgumentType.greedyString())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        List.of("&#RRGGBB", "&1", "&2", "&3", "&4", "&5", "&6", "&7",
                                                "&8", "&9", "&a", "&b", "&c", "&d", "&e", "&f",
                                                "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple",
                                                "gold", "gray", "dark_gray", "blue", "green", "aqua", "red",
                                                "light_purple", "yellow", "white"),
                                        builder))
                                .executes(ctx -> executeColor(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "color")))))
                // info (item → chat)
                .then(Commands.literal("info")
                        .executes(ctx -> executeInfo(ctx.getSource())))
                // model <data>
                .then(Commands.literal("model")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                .executes(ctx -> executeModel(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "value")))))
                // effect <effect> <amplifier> <duration>
                .then(Commands.literal("effect")
                        .then(Commands.argument("effect", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        BuiltInRegistries.MOB_EFFECT.keySet().stream()
                                                .map(id -> id.getPath()),
                                        builder))
                                .then(Commands.argument("amplifier", IntegerArgumentType.integer(0, 255))
                                        .then(Commands.argument("duration", IntegerArgumentType.integer(1, 3600))
                                                .executes(ctx -> executeEffect(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "effect"),
                                                        IntegerArgumentType.getInteger(ctx, "amplifier"),
                                                        IntegerArgumentType.getInteger(ctx, "duration")))))))
                // clear <target>
                .then(Commands.literal("clear")
                        .then(Commands.argument("target", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        List.of("name", "lore", "color", "model", "effect", "attribute"),
                                        builder))
                                .executes(ctx -> executeClear(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "target")))))
                // attribute <attribute> <value>
                .then(Commands.literal("attribute")
                        .then(Commands.argument("attribute", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        List.of("max_health", "attack_damage", "attack_speed", "attack_knockback",
                                                "armor", "armor_toughness", "knockback_resistance",
                                                "movement_speed", "flying_speed", "follow_range",
                                                "luck", "max_absorption", "block_break_speed",
                                                "block_interaction_range", "entity_interaction_range",
                                                "fall_damage_multiplier", "gravity", "jump_strength",
                                                "mining_efficiency", "movement_efficiency", "oxygen_bonus",
                                                "safe_fall_distance", "scale", "sneaking_speed",
                                                "step_height", "explosion_knockback_resistance",
                                                "burning_time", "camera_distance", "tempt_range",
                                                "unbreakable", "durability"),
                                        builder))
                                .then(Commands.argument("value", FloatArgumentType.floatArg())
                                        .executes(ctx -> executeAttribute(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "attribute"),
                                                FloatArgumentType.getFloat(ctx, "value")))))));
    }

    // ======================== Command Implementations ========================

    private static int executeName(CommandSourceStack source, String name) throws CommandSyntaxException {
        // The permission check comes before getPlayerOrException, so a non-player source without
        // the node gets the permission message, while one with it gets the exception from that
        // call.
        if (!hasItemPerm(source, PERM_NAME)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        // When requireHeldItem returns null it has already sent the failure message, so the caller
        // only returns 0.
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // Parse & colorize the name
        Component formatted = MessageFormatter.parseSingleLine(
                name, player.level().registryAccess(), false, player.getName().getString());
        // getMainHandItem returns the stack held in the inventory slot, so setting the component
        // edits the held item directly.
        stack.set(DataComponents.CUSTOM_NAME, formatted);
        source.sendSuccess(() -> Component.literal("Item name set.").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeGlint(CommandSourceStack source) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_GLINT)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // A three-way toggle: an absent override becomes true, true becomes false and false
        // becomes true.
        Boolean cur = stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        // On an item that glints only because it is enchanted, the first run sets the override to
        // true and reports added; a second run forces the glint off.
        boolean next = (cur == null) || !cur;
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, next);
        source.sendSuccess(() -> Component.literal("Glint " + (next ? "added." : "removed."))
                .withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeLoreAdd(CommandSourceStack source, String text) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_LORE)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // The ItemLore.EMPTY default lets the first line be added to an item that has no lore
        // component. Its lines are copied into an ArrayList because a fresh ItemLore is built from
        // the edited list.
        ItemLore cur = stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY);
        List<Component> lines = new ArrayList<>(cur.lines());
        lines.add(MessageFormatter.parseSingleLine(
                text, player.level().registryAccess(), false, player.getName().getString()));
        // The new line ends up last, so it becomes line number size+1 for setline and remline.
        stack.set(DataComponents.LORE, new ItemLore(lines));
        source.sendSuccess(() -> Component.literal("Lore line added.").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeLoreClear(CommandSourceStack source) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_LORE)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // Removes the whole component and reports success even when the stack had no lore.
        stack.remove(DataComponents.LORE);
        source.sendSuccess(() -> Component.literal("Lore cleared.").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeLoreSet(CommandSourceStack source, int line, String text) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_LORE)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        ItemLore cur = stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY);
        List<Component> lines = new ArrayList<>(cur.lines());
        int idx = line - 1;
        if (idx < 0 || idx >= lines.size()) {
            source.sendFailure(Component.literal("Invalid line number.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // Replaces the existing entry in place, so the other lines keep their positions.
        lines.set(idx, MessageFormatter.parseSingleLine(
                text, player.level().registryAccess(), false, player.getName().getString()));
        stack.set(DataComponents.LORE, new ItemLore(lines));
        source.sendSuccess(() -> Component.literal("Lore line " + line + " set.").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeLoreRemove(CommandSourceStack source, int line) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_LORE)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        ItemLore cur = stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY);
        List<Component> lines = new ArrayList<>(cur.lines());
        int idx = line - 1;
        if (idx < 0 || idx >= lines.size()) {
            source.sendFailure(Component.literal("Invalid line number.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // Removing shifts every later line up by one, so line numbers change after each removal.
        // Removing the last remaining line sets an ItemLore with an empty list rather than
        // removing the component.
        lines.remove(idx);
        stack.set(DataComponents.LORE, new ItemLore(lines));
        source.sendSuccess(() -> Component.literal("Lore line " + line + " removed.").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeEnchant(CommandSourceStack source, String enchantmentId, int level) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_ENCHANTS)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // Resolve enchantment via registry access
        String resolvedEnchantId = enchantmentId.contains(":") ? enchantmentId : "minecraft:" + enchantmentId;
        // tryParse returns null instead of throwing for text that is not a valid identifier, and
        // that is reported as an invalid ID.
        Identifier loc = Identifier.tryParse(resolvedEnchantId);
        if (loc == null) {
            source.sendFailure(Component.literal("Invalid enchantment ID: " + resolvedEnchantId)
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Enchantments are data-driven, so they are looked up through the player's world registry
        // access instead of BuiltInRegistries, unlike the effect lookup in executeEffect.
        Registry<Enchantment> enchRegistry = player.level().registryAccess()
                .lookup(Registries.ENCHANTMENT).orElse(null);
        if (enchRegistry == null) {
            source.sendFailure(Component.literal("Enchantment registry unavailable.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // The identifier is wrapped in a registry key for the lookup. A well-formed id with no
        // registered entry gives an empty Optional and the unknown-enchantment message.
        ResourceKey<Enchantment> enchKey = ResourceKey.create(Registries.ENCHANTMENT, loc);
        Optional<Holder.Reference<Enchantment>> enchOpt = enchRegistry.get(enchKey);
        if (enchOpt.isEmpty()) {
            source.sendFailure(Component.literal("Unknown enchantment: " + resolvedEnchantId)
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        Holder<Enchantment> enchantment = enchOpt.get();

        // Reject levels above the max unless unsafe enchantments are allowed
        boolean unsafeAllowed = ModConfigPlus.getConfig().itemEdit().unsafeEnchantments();
        // Level 0 skips the max check so removal always works. With unsafe enchantments off, an
        // enchantment whose getMaxLevel is 5 accepts levels 1 to 5 and refuses 6. With the config
        // flag on, any level up to 255 passes.
        if (!unsafeAllowed && level > 0 && level > enchantment.value().getMaxLevel()) {
            source.sendFailure(Component.literal("Level " + level + " exceeds max " + enchantment.value().getMaxLevel()
                    + ". Enable unsafe_enchantments in config to bypass.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // The EMPTY default lets the first enchantment go onto a stack without the component; the
        // Mutable copy keeps every other enchantment already present.
        ItemEnchantments cur = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(cur);

        // Setting a level of 0 on the mutable copy is what drops the entry, and the success message
        // reports removal.
        mutable.set(enchantment, level);

        // The mutable copy is turned back into an immutable component, which replaces the old one
        // on the stack.
        stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
        // Level 0 reports removal without naming the enchantment; other levels echo the resolved
        // id and level, for example "minecraft:sharpness 3".
        source.sendSuccess(() -> Component.literal(level == 0 ? "Enchantment removed."
                : "Enchantment applied: " + resolvedEnchantId + " " + level + ".")
                .withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeColor(CommandSourceStack source, String colorCode) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_COLORING)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        int rgb;
        try {
            // The input is trimmed and lowercased before matching, so "Gold", " gold " and "GOLD"
            // all hit the names table, and "&#FF8800" parses the same as "&#ff8800".
            String code = colorCode.trim().toLowerCase();
            // Names are tried first, then "&#hex", "#hex", a two-character "&" code and, last, the
            // whole string as hex with every "#" removed. For example "&#ff8800" and "#ff8800"
            // both give 0xFF8800.
            Integer namedRgb = NAMED_COLORS.get(code);
            if (namedRgb != null) {
                rgb = namedRgb;
            } else if (code.startsWith("&#")) {
                // Integer.parseInt does not limit length. "&#1ffffff" parses to a value above
                // 0xFFFFFF, and this method passes it on unchanged.
                rgb = Integer.parseInt(code.substring(2), 16);
            } else if (code.startsWith("#")) {
                // A hex string after a single "#", such as "#00aa00" giving 0x00AA00.
                rgb = Integer.parseInt(code.substring(1), 16);
            } else if (code.startsWith("&") && code.length() == 2) {
                // getByCode maps the character after "&" to a formatting entry; "&6" gives GOLD,
                // which getRgbFromFormatting turns into 0xFFAA00. "&0" is also accepted and gives
                // black.
                ChatFormatting cf = ChatFormatting.getByCode(code.charAt(1));
                // ChatFormatting lists its sixteen colours before the style codes, so an ordinal
                // of 16 or more is a style such as bold or reset, which has no colour and is
                // refused. An unknown character after "&" also ends here through the null test.
                if (cf == null || cf.ordinal() >= 16) {
                    source.sendFailure(Component.literal("Invalid color code: " + colorCode + ". Use &1-f, &#RRGGBB, or a color name like blue, gold, etc.")
                            .withStyle(ChatFormatting.RED));
                    return 0;
                }
                rgb = getRgbFromFormatting(cf);
            } else {
                // Fallback for bare hex such as "ff8800". A word that is neither a known name nor
                // hex, such as "purple", throws NumberFormatException and gets the invalid-colour
                // message.
                rgb = Integer.parseInt(code.replace("#", ""), 16);
            }
        } catch (NumberFormatException e) {
            source.sendFailure(Component.literal("Invalid color: '" + colorCode + "'. Use &#RRGGBB, &1-f, or a name like blue, gold, dark_red...")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Apply to dyed color or potion contents tint
        boolean applied = false;
        // Only an existing DYED_COLOR component is replaced. A stack without it falls through to
        // the potion branch, and at most one of the two components is changed.
        if (stack.has(DataComponents.DYED_COLOR)) {
            stack.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb));
            applied = true;
        } else if (stack.has(DataComponents.POTION_CONTENTS)) {
            // The new PotionContents keeps the base potion, the custom effects and the custom
            // name, and only swaps in the custom colour.
            PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
            if (contents != null) {
                stack.set(DataComponents.POTION_CONTENTS, new PotionContents(
                        contents.potion(), Optional.of(rgb), contents.customEffects(), contents.customName()));
                applied = true;
            }
        }

        // Items with neither component are refused unchanged, so no colour component is ever added
        // to a plain item.
        if (!applied) {
            source.sendFailure(Component.literal("This item doesn't support color. Use on leather armor, potions, or tipped arrows.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // rgb is assigned in several branches and is not effectively final, so it is copied into a
        // final local for the message lambda.
        int finalRgb = rgb;
        // %06X pads to at least six uppercase hex digits, so 0xAA shows as #0000AA.
        source.sendSuccess(() -> Component.literal("Color set to #" + String.format("%06X", finalRgb) + ".")
                .withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    /**
     * Maps the sixteen colour formats to the same RGB values as NAMED_COLORS. Its only caller,
     * executeColor, refuses ordinals of 16 or more, so WHITE is the one entry that reaches
     * default.
     */
    private static int getRgbFromFormatting(ChatFormatting cf) {
        return switch (cf) {
            case BLACK -> 0x000000;
            case DARK_BLUE -> 0x0000AA;
            case DARK_GREEN -> 0x00AA00;
            case DARK_AQUA -> 0x00AAAA;
            case DARK_RED -> 0xAA0000;
            case DARK_PURPLE -> 0xAA00AA;
            case GOLD -> 0xFFAA00;
            case GRAY -> 0xAAAAAA;
            case DARK_GRAY -> 0x555555;
            case BLUE -> 0x5555FF;
            case GREEN -> 0x55FF55;
            case AQUA -> 0x55FFFF;
            case RED -> 0xFF5555;
            case LIGHT_PURPLE -> 0xFF55FF;
            case YELLOW -> 0xFFFF55;
            default -> 0xFFFFFF;
        };
    }

    /**
     * Colour words looked up by executeColor after lowercasing, including aliases such as grey,
     * orange and cyan that share a value with another name. The static block fills it at class
     * initialisation, before any static method of the class can run.
     */
    private static final Map<String, Integer> NAMED_COLORS = new HashMap<>();
    static {
        NAMED_COLORS.put("black", 0x000000);
        NAMED_COLORS.put("dark_blue", 0x0000AA);
        NAMED_COLORS.put("dark_green", 0x00AA00);
        NAMED_COLORS.put("dark_aqua", 0x00AAAA);
        NAMED_COLORS.put("dark_cyan", 0x00AAAA);
        NAMED_COLORS.put("dark_red", 0xAA0000);
        NAMED_COLORS.put("dark_purple", 0xAA00AA);
        NAMED_COLORS.put("dark_magenta", 0xAA00AA);
        NAMED_COLORS.put("gold", 0xFFAA00);
        NAMED_COLORS.put("orange", 0xFFAA00);
        NAMED_COLORS.put("gray", 0xAAAAAA);
        NAMED_COLORS.put("grey", 0xAAAAAA);
        NAMED_COLORS.put("dark_gray", 0x555555);
        NAMED_COLORS.put("dark_grey", 0x555555);
        NAMED_COLORS.put("blue", 0x5555FF);
        NAMED_COLORS.put("green", 0x55FF55);
        NAMED_COLORS.put("lime", 0x55FF55);
        NAMED_COLORS.put("aqua", 0x55FFFF);
        NAMED_COLORS.put("cyan", 0x55FFFF);
        NAMED_COLORS.put("light_blue", 0x55FFFF);
        NAMED_COLORS.put("red", 0xFF5555);
        NAMED_COLORS.put("light_purple", 0xFF55FF);
        NAMED_COLORS.put("pink", 0xFF55FF);
        NAMED_COLORS.put("magenta", 0xFF55FF);
        NAMED_COLORS.put("yellow", 0xFFFF55);
        NAMED_COLORS.put("white", 0xFFFFFF);
    }

    /**
     * Read-only report: sends several chat lines, never changes the stack, and returns 1 once a
     * held item is found.
     */
    private static int executeInfo(CommandSourceStack source) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_INFO)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // Every line goes through sendSuccess with broadcast false, so only the source sees the
        // report.
        source.sendSuccess(() -> Component.literal("=== Item Info ===").withStyle(ChatFormatting.GOLD), false);
        source.sendSuccess(() -> Component.literal("Item: ").withStyle(ChatFormatting.YELLOW)
                .append(stack.getHoverName()), false);
        source.sendSuccess(() -> Component.literal("ID: ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                        .withStyle(ChatFormatting.WHITE)), false);
        source.sendSuccess(() -> Component.literal("Count: ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(String.valueOf(stack.getCount())).withStyle(ChatFormatting.WHITE)), false);

        // Remaining durability is max damage minus damage taken; a stack with max 250 and damage
        // 40 shows 210/250.
        if (stack.isDamageableItem()) {
            source.sendSuccess(() -> Component.literal("Durability: ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal(stack.getMaxDamage() - stack.getDamageValue() + "/" + stack.getMaxDamage())
                            .withStyle(ChatFormatting.WHITE)), false);
        }

        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (!enchantments.isEmpty()) {
            source.sendSuccess(() -> Component.literal("Enchantments:").withStyle(ChatFormatting.YELLOW), false);
            // When the registry is absent, every enchantment is listed as "?" and the report
            // carries on.
            Registry<Enchantment> enchRegistry = player.level().registryAccess()
                    .lookup(Registries.ENCHANTMENT).orElse(null);
            enchantments.entrySet().forEach(entry -> {
                // getResourceKey maps the holder's value back to its key; a value with no key in
                // the registry also shows "?".
                String enchName = enchRegistry != null
                        ? enchRegistry.getResourceKey(entry.getKey().value())
                        .map(k -> k.identifier().toString())
                        .orElse("?")
                        : "?";
                // entry.getIntValue is the enchantment level stored on the stack.
                source.sendSuccess(() -> Component.literal("  - " + enchName + " " + entry.getIntValue())
                        .withStyle(ChatFormatting.WHITE), false);
            });
        }

        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        if (customName != null) {
            source.sendSuccess(() -> Component.literal("Custom Name: ").withStyle(ChatFormatting.YELLOW)
                    .append(customName), false);
        }

        ItemLore lore = stack.get(DataComponents.LORE);
        // Only the number of lore lines is printed, not their text.
        if (lore != null && !lore.lines().isEmpty()) {
            source.sendSuccess(() -> Component.literal("Lore lines: " + lore.lines().size())
                    .withStyle(ChatFormatting.YELLOW), false);
        }

        CustomModelData modelData = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        // Only the first float is shown, which is the slot executeModel writes; the other
        // model-data lists are not reported.
        if (modelData != null && !modelData.floats().isEmpty()) {
            source.sendSuccess(() -> Component.literal("Model Data: " + modelData.floats().get(0))
                    .withStyle(ChatFormatting.YELLOW), false);
        }

        return 1;
    }

    private static int executeModel(CommandSourceStack source, int value) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_MODEL)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // The integer becomes the only entry of the floats list, with the other three lists empty,
        // replacing any previous custom model data. A value of 7 is stored as 7.0f, and info
        // prints it as 7.0.
        stack.set(DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(List.of((float) value), List.of(), List.of(), List.of()));
        source.sendSuccess(() -> Component.literal("Custom model data set to " + value + ".")
                .withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeEffect(CommandSourceStack source, String effectId, int amplifier, int durationSeconds)
            throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_POTION)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // An id without a colon gets the minecraft namespace; "speed" becomes minecraft:speed.
        String resolvedEffectId = effectId.contains(":") ? effectId : "minecraft:" + effectId;
        Identifier loc = Identifier.tryParse(resolvedEffectId);
        if (loc == null) {
            source.sendFailure(Component.literal("Invalid effect ID: " + resolvedEffectId).withStyle(ChatFormatting.RED));
            return 0;
        }

        // Mob effects come from the built-in registry, unlike enchantments, so no world registry
        // access is needed.
        Optional<Holder.Reference<MobEffect>> effectOpt = BuiltInRegistries.MOB_EFFECT.get(loc);
        if (effectOpt.isEmpty()) {
            source.sendFailure(Component.literal("Unknown effect: " + resolvedEffectId).withStyle(ChatFormatting.RED));
            return 0;
        }

        Holder<MobEffect> effect = effectOpt.get();
        // The EMPTY default lets an effect be added to any held item, which then gains a potion
        // contents component. The base potion, custom colour and custom name are carried over
        // unchanged.
        PotionContents existing = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        // The new instance is appended after the existing custom effects, so adding the same
        // effect twice keeps both entries.
        List<MobEffectInstance> effects = new ArrayList<>(existing.customEffects());
        // Duration is converted from seconds to game ticks at 20 per second: the 3600-second
        // maximum becomes 72000 ticks.
        effects.add(new MobEffectInstance(effect, durationSeconds * 20, amplifier));
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(
                existing.potion(), existing.customColor(), effects, existing.customName()));
        // The amplifier is zero-based, so the message adds one: amplifier 1 is shown as x2.
        source.sendSuccess(() -> Component.literal("Potion effect added: " + resolvedEffectId
                + " x" + (amplifier + 1) + " for " + durationSeconds + "s.")
                .withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeClear(CommandSourceStack source, String target) throws CommandSyntaxException {
        if (!hasItemPerm(source, PERM_CLEAR)) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // The target is matched in lowercase but echoed as typed in the messages. "color" removes
        // only the dye component and leaves a potion tint in place, while "effect" removes the
        // whole potion contents, including the base potion and the custom colour.
        switch (target.toLowerCase()) {
            case "name" -> stack.remove(DataComponents.CUSTOM_NAME);
            case "lore" -> stack.remove(DataComponents.LORE);
            case "color" -> stack.remove(DataComponents.DYED_COLOR);
            case "model" -> stack.remove(DataComponents.CUSTOM_MODEL_DATA);
            case "effect" -> stack.remove(DataComponents.POTION_CONTENTS);
            case "attribute" -> stack.remove(DataComponents.ATTRIBUTE_MODIFIERS);
            default -> {
                source.sendFailure(Component.literal("Unknown target: " + target + ". Valid: name, lore, color, model, effect, attribute")
                        .withStyle(ChatFormatting.RED));
                return 0;
            }
        }

        // Reported as success even when the component was not on the stack.
        source.sendSuccess(() -> Component.literal("Cleared " + target + ".").withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int executeAttribute(CommandSourceStack source, String attributeName, float value)
            throws CommandSyntaxException {
        // Accept either the bulk attributes node or per-attribute node, or global itemedits/itemedit
        boolean hasAttrPerm = Permissions.check(source, PERM_ATTRIBUTES, false)
                || Permissions.check(source, "basicsmod.itemedit.attribute." + attributeName, false)
                || hasItemPerm(source, PERM_ATTRIBUTES);
        // The per-attribute node uses attributeName exactly as typed, so
        // basicsmod.itemedit.attribute.armor matches the input armor.
        if (!hasAttrPerm) return noPermission(source);
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = requireHeldItem(player, source);
        if (stack == null) return 0;

        // Handle special pseudo-attributes
        switch (attributeName.toLowerCase()) {
            // The pseudo-attributes are matched before resolveAttribute, which returns null for
            // them. A value of 1 or more sets the unbreakable marker, and anything lower, such as
            // 0 or 0.5, removes it.
            case "unbreakable" -> {
                if (value >= 1) stack.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
                else stack.remove(DataComponents.UNBREAKABLE);
                boolean set = value >= 1;
                source.sendSuccess(() -> Component.literal("Unbreakable " + (set ? "enabled." : "disabled."))
                        .withStyle(ChatFormatting.GREEN), false);
                return 1;
            }
            // Items that cannot be damaged are refused, since there is no maximum damage to count
            // against.
            case "durability" -> {
                if (!stack.isDamageableItem()) {
                    source.sendFailure(Component.literal("This item is not damageable.")
                            .withStyle(ChatFormatting.RED));
                    return 0;
                }
                // value is the remaining durability wanted, truncated to an int, so damage becomes
                // max minus that value, floored at 0. With max 250, a value of 100.7 gives damage
                // 150 (100 left), and 300 gives max(0, -50) = 0, a fully repaired item.
                stack.setDamageValue(Math.max(0, stack.getMaxDamage() - (int) value));
                source.sendSuccess(() -> Component.literal("Durability set to " + (int) value + ".")
                        .withStyle(ChatFormatting.GREEN), false);
                return 1;
            }
        }

        // Resolve standard attribute
        Holder<Attribute> attr = resolveAttribute(attributeName);
        // A null holder means the name matched none of the cases in resolveAttribute.
        if (attr == null) {
            source.sendFailure(Component.literal("Unknown attribute: " + attributeName)
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // The modifier id is derived from the attribute name in lowercase, as it is looked up, so
        // "/itemedit attribute Armor 5" and "armor 5" both use basicsmodplus:armor.
        Identifier modId = Identifier.fromNamespaceAndPath("basicsmodplus", attributeName.toLowerCase());
        // The current component, or EMPTY when the stack has none, supplies the entries to keep.
        ItemAttributeModifiers existing = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        List<ItemAttributeModifiers.Entry> entries = new ArrayList<>();
        for (ItemAttributeModifiers.Entry entry : existing.modifiers()) {
            // Every existing entry for this attribute is dropped, whatever its modifier id or
            // slot, and entries for other attributes keep their order. Setting armor twice
            // therefore replaces the value instead of stacking it.
            if (!entry.attribute().equals(attr)) {
                entries.add(entry);
            }
        }
        // A value of exactly 0 leaves the attribute with no entry, which is how an attribute is
        // removed; any other value adds one ADD_VALUE modifier that is active in every slot group.
        if (value != 0f) {
            entries.add(new ItemAttributeModifiers.Entry(
                    attr,
                    new AttributeModifier(modId, value, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.ANY
            ));
        }
        // The rebuilt list replaces the component even when it ends up empty.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(entries));

        source.sendSuccess(() -> Component.literal("Attribute " + attributeName + " = " + value + ".")
                .withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    // ======================== Helpers ========================

    private static ItemStack requireHeldItem(ServerPlayer player, CommandSourceStack source) {
        // Only the main hand is read; an item in the off hand is ignored.
        ItemStack stack = player.getMainHandItem();
        // null means the failure has already been reported; every execute method checks for it and
        // returns 0.
        if (stack.isEmpty()) {
            source.sendFailure(Component.literal("You must be holding an item.").withStyle(ChatFormatting.RED));
            return null;
        }
        return stack;
    }

    /**
     * Shared refusal: sends the failure message and returns 0, so the command reports no success.
     */
    private static int noPermission(CommandSourceStack source) {
        source.sendFailure(Component.literal("You don't have permission for this itemedit subcommand.")
                .withStyle(ChatFormatting.RED));
        return 0;
    }

    /**
     * Maps a lowercased name to a vanilla attribute holder. Unknown names, including the two
     * pseudo-attributes, give null. The cases match the attribute suggestions in register apart
     * from unbreakable and durability.
     */
    private static Holder<Attribute> resolveAttribute(String name) {
        return switch (name.toLowerCase()) {
            case "max_health" -> Attributes.MAX_HEALTH;
            case "attack_damage" -> Attributes.ATTACK_DAMAGE;
            case "attack_speed" -> Attributes.ATTACK_SPEED;
            case "attack_knockback" -> Attributes.ATTACK_KNOCKBACK;
            case "armor" -> Attributes.ARMOR;
            case "armor_toughness" -> Attributes.ARMOR_TOUGHNESS;
            case "knockback_resistance" -> Attributes.KNOCKBACK_RESISTANCE;
            case "movement_speed" -> Attributes.MOVEMENT_SPEED;
            case "flying_speed" -> Attributes.FLYING_SPEED;
            case "follow_range" -> Attributes.FOLLOW_RANGE;
            case "luck" -> Attributes.LUCK;
            case "max_absorption" -> Attributes.MAX_ABSORPTION;
            case "block_break_speed" -> Attributes.BLOCK_BREAK_SPEED;
            case "block_interaction_range" -> Attributes.BLOCK_INTERACTION_RANGE;
            case "entity_interaction_range" -> Attributes.ENTITY_INTERACTION_RANGE;
            case "fall_damage_multiplier" -> Attributes.FALL_DAMAGE_MULTIPLIER;
            case "gravity" -> Attributes.GRAVITY;
            case "jump_strength" -> Attributes.JUMP_STRENGTH;
            case "mining_efficiency" -> Attributes.MINING_EFFICIENCY;
            case "movement_efficiency" -> Attributes.MOVEMENT_EFFICIENCY;
            case "oxygen_bonus" -> Attributes.OXYGEN_BONUS;
            case "safe_fall_distance" -> Attributes.SAFE_FALL_DISTANCE;
            case "scale" -> Attributes.SCALE;
            case "sneaking_speed" -> Attributes.SNEAKING_SPEED;
            case "step_height" -> Attributes.STEP_HEIGHT;
            case "explosion_knockback_resistance" -> Attributes.EXPLOSION_KNOCKBACK_RESISTANCE;
            case "burning_time" -> Attributes.BURNING_TIME;
            case "camera_distance" -> Attributes.CAMERA_DISTANCE;
            case "tempt_range" -> Attributes.TEMPT_RANGE;
            default -> null;
        };
    }

    /**
     * Sets the stack's custom name to an already formatted component.
     */
    public static void setAnvilItemName(ServerPlayer player, ItemStack stack, Component formattedName) {
        // Unlike executeName, there is no permission or held-item check, no parsing and no
        // message; the caller supplies both the stack and the already formatted name.
        stack.set(DataComponents.CUSTOM_NAME, formattedName);
    }


}
