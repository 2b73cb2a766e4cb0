package me.andy.basicsmodplus.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import me.andy.basicsmodplus.util.MessageFormatter;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.ResolutionContext;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Commands for viewing and modifying placed block world metadata (e.g. editing standing signs).
 *
 * Includes:
 *   /signedit <line> <text> - Updates text on a specific line of the targeted sign.
 *   /signedit glow          - Toggles the "Glowing Text" rendering property of the targeted sign.
 *
 * Sign text supports legacy color codes (&), RGB hex color sequences (&#rrggbb),
 * and sprite placeholders (#sprite_key), each subject to permissions.
 */
public class WorldEditingCommands {
    /**
     * Permission node for /signedit line editing; also grants all color, format and sprite codes.
     */
    public static final String PERM_SIGNEDIT_ADMIN = "basicsmod.signedit.admin";

    /**
     * Permission node for using color codes (&0-&f, &#rrggbb) in /signedit text.
     */
    public static final String PERM_SIGNEDIT_COLOR = "basicsmod.signedit.color";

    /**
     * Permission node for using formatting codes (&k-&o, &r) in /signedit text.
     */
    public static final String PERM_SIGNEDIT_FORMAT = "basicsmod.signedit.format";

    /**
     * Permission node for using sprite keys ([#sprite], #sprite) and %player% in /signedit text.
     */
    public static final String PERM_SIGNEDIT_SPRITES = "basicsmod.signedit.sprites";

    /**
     * Permission node for toggling sign glow with /signedit glow.
     */
    public static final String PERM_SIGNEDIT_GLOW = "basicsmod.signedit.glow";

    /**
     * Permission node for using color codes in manually edited sign text.
     */
    public static final String PERM_SIGN_MANUAL_COLOR = "basicsmod.signedit.manual.color";

    /**
     * Permission node for using formatting codes in manually edited sign text.
     */
    public static final String PERM_SIGN_MANUAL_FORMAT = "basicsmod.signedit.manual.format";

    /**
     * Permission node for using sprite keys in manually edited sign text.
     */
    public static final String PERM_SIGN_MANUAL_SPRITES = "basicsmod.signedit.manual.sprites";

    /**
     * Permission node for manual sign glow.
     */
    public static final String PERM_SIGN_MANUAL_GLOW = "basicsmod.signedit.manual.glow";

    /**
     * Permission node for keeping sign glow when signs are edited manually.
     */
    public static final String PERM_SIGN_MANUAL_KEEPGLOW = "basicsmod.signedit.manual.keepglow";

    /**
     * Registers all world editing commands to the Brigadier dispatcher.
     *
     * @param dispatcher The server command dispatcher.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Either permission makes the command visible, the admin one also to operators of level 2.
        // The line branch checks the admin permission again in executeSignEdit, and the glow
        // branch has its own requires.
        dispatcher.register(Commands.literal("signedit")
                .requires(source -> Permissions.check(source, PERM_SIGNEDIT_ADMIN, 2) || Permissions.check(source, PERM_SIGNEDIT_GLOW, false))
                .then(Commands.argument("line", IntegerArgumentType.integer(1, 8))
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(context -> executeSignEdit(
                                        context.getSource(),
                                        IntegerArgumentType.getInteger(context, "line"),
                                        StringArgumentType.getString(context, "text")
                                ))))
                .then(Commands.literal("glow")
                        .requires(source -> Permissions.check(source, PERM_SIGNEDIT_GLOW, false))
                        .executes(context -> executeSignGlow(context.getSource()))));
    }

    /**
     * Executes sign text line modification on the targeted sign.
     *
     * @param source The invoking command source.
     * @param line Target line index (1-8). Line 1-4 is the front face, line 5-8 is the back face.
     * @param text Styled string to pass through {@link MessageFormatter}.
     * @return Success (1) or failure (0).
     */
    private static int executeSignEdit(CommandSourceStack source, int line, String text) throws CommandSyntaxException {
        // The fallback of level 2 lets operators without an explicit grant edit lines, as in
        // requires.
        if (!Permissions.check(source, PERM_SIGNEDIT_ADMIN, 2)) {
            source.sendFailure(Component.literal("You don't have permission to use /signedit."));
            return 0;
        }

        ServerPlayer player = source.getPlayerOrException();
        SignBlockEntity sign = getTargetSign(player);
        if (sign == null) {
            source.sendFailure(Component.literal("You are not looking at a sign."));
            return 0;
        }

        boolean isFront = line <= 4;
        SignTextSlot slot = isFront ? SignTextSlot.FRONT : SignTextSlot.BACK;
        // Lines 1-4 map to front indices 0-3 and lines 5-8 to back indices 0-3. For example, line
        // 6 becomes back index 1.
        int lineIndex = (isFront ? line : line - 4) - 1;

        SignText current = sign.getText(slot);

        // Strip codes the source may not use, then format the line via MessageFormatter
        String filtered = filterCommandText(source, text);
        Component formatted = MessageFormatter.parseSingleLine(
                filtered,
                player.level().registryAccess(),
                false,
                player.getName().getString()
        );

        // Resolve selector, score and NBT components against the source
        try {
            // The text is resolved with the editor's own source, so selectors and scores are fixed
            // at edit time.
            formatted = ComponentUtils.resolve(
                    ResolutionContext.create(source),
                    formatted
            );
        } catch (Exception e) {
            // Keep the unresolved text if resolving fails
        }

        // Only the chosen line is replaced; the other lines, color and glow on that face are kept.
        SignText updated = current.asMutable().setLine(lineIndex, formatted).asImmutable();
        sign.setText(updated, slot);
        sign.setChanged();
        // Flag 3 updates neighbors and sends the change to clients, so viewers see the new text
        // without a reload.
        sign.getLevel().sendBlockUpdated(sign.getBlockPos(), sign.getBlockState(), sign.getBlockState(), 3);

        source.sendSuccess(() -> Component.literal("Sign line " + line + " updated."), false);
        return 1;
    }

    /**
     * Static helper that scans raw user input text and strips out any control sequences (colors, formats, sprites,
     * or player placeholders) that the invoking source lacks permission to use.
     *
     * @param source The invoking command source.
     * @param text Raw user-specified text string.
     * @return Filtered text.
     */
    public static String filterCommandText(CommandSourceStack source, String text) {
        // The admin permission implies color, format and sprite rights, with an operator fallback
        // at level 2.
        boolean hasAdmin = Permissions.check(source, PERM_SIGNEDIT_ADMIN, 2);
        boolean hasColor = hasAdmin || Permissions.check(source, PERM_SIGNEDIT_COLOR, false);
        boolean hasFormat = hasAdmin || Permissions.check(source, PERM_SIGNEDIT_FORMAT, false);
        boolean hasSprites = hasAdmin || Permissions.check(source, PERM_SIGNEDIT_SPRITES, false);

        return filterText(text, hasColor, hasFormat, hasSprites);
    }

    /**
     * Scans raw user input text and strips out any control sequences (colors, formats, sprites, or player placeholders)
     * that the invoking source lacks the manual editing permissions for.
     *
     * @param source The invoking command source.
     * @param text Raw user-specified text string.
     * @return Filtered text.
     */
    public static String filterManualText(CommandSourceStack source, String text) {
        // Manual editing uses only the manual nodes: there is no admin override and the defaults
        // are false.
        boolean hasColor = Permissions.check(source, PERM_SIGN_MANUAL_COLOR, false);
        boolean hasFormat = Permissions.check(source, PERM_SIGN_MANUAL_FORMAT, false);
        boolean hasSprites = Permissions.check(source, PERM_SIGN_MANUAL_SPRITES, false);

        return filterText(text, hasColor, hasFormat, hasSprites);
    }

    /**
     * Strips color codes, formatting codes, sprite keys and player placeholders if the corresponding flag is false.
     *
     * @param text Raw user-specified text string.
     * @param allowColor True if color codes should be kept.
     * @param allowFormat True if formatting codes should be kept.
     * @param allowSprites True if sprite keys and the %player% placeholder should be kept.
     * @return Text string with disallowed instructions removed.
     */
    public static String filterText(String text, boolean allowColor, boolean allowFormat, boolean allowSprites) {
        if (!allowColor) {
            // Strip hex colors (&#rrggbb) and legacy color codes (&0-&f)
            text = text.replaceAll("&#[0-9a-fA-F]{6}", "");
            text = text.replaceAll("&[0-9a-fA-F]", "");
        }

        if (!allowFormat) {
            // Strip format codes (obfuscated, bold, strikethrough, underline, italic) and reset
            text = text.replaceAll("&[klmnoKLMNOrR]", "");
        }

        if (!allowSprites) {
            // Strip bracketed sprite keys ([#sprite])
            text = text.replaceAll("\\[#[a-zA-Z0-9_/.:+|\\-]+?\\]", "");

            // Strip isolated sprite icons (#sprite); a hex colour (&#rrggbb) is matched first and kept
            text = text.replaceAll("(&#[0-9a-fA-F]{6})|#[a-zA-Z0-9_]{1,16}", "$1");

            // Strip out player name placeholders
            text = text.replace("%player%", "");
        }

        return text;
    }

    /**
     * Toggles the active "Glowing Text" rendering property for both sides of the targeted sign.
     *
     * @param source The invoking command source.
     * @return Success (1) or failure (0).
     */
    private static int executeSignGlow(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        SignBlockEntity sign = getTargetSign(player);
        if (sign == null) {
            source.sendFailure(Component.literal("You are not looking at a sign."));
            return 0;
        }

        SignText front = sign.getText(SignTextSlot.FRONT);
        SignText back = sign.getText(SignTextSlot.BACK);

        // If either face glows, the sign counts as glowing, so a mixed sign turns off on both
        // faces.
        boolean currentlyGlowing = front.hasGlowingText() || back.hasGlowingText();
        boolean newGlow = !currentlyGlowing;

        sign.setText(front.withGlowingText(newGlow), SignTextSlot.FRONT);
        sign.setText(back.withGlowingText(newGlow), SignTextSlot.BACK);
        sign.setChanged();
        sign.getLevel().sendBlockUpdated(sign.getBlockPos(), sign.getBlockState(), sign.getBlockState(), 3);

        source.sendSuccess(() -> Component.literal("Sign glow " + (newGlow ? "enabled." : "disabled.")), false);
        return 1;
    }

    /**
     * Performs a raycast into the world view space to discover a targeted sign BlockEntity (up to 5 blocks).
     *
     * @param player The player performing the look check.
     * @return Targeted sign block entity, or null if no hit found.
     */
    public static SignBlockEntity getTargetSign(ServerPlayer player) {
        // The ray runs 5 blocks from the eyes, hits block outlines and passes through fluids.
        BlockHitResult hit = player.level().clip(new ClipContext(
                player.getEyePosition(),
                player.getEyePosition().add(player.getLookAngle().scale(5.0)),
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));

        // A miss returns null, and so does a block hit that is not a sign; callers must handle
        // null.
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        if (player.level().getBlockEntity(hit.getBlockPos()) instanceof SignBlockEntity sign) return sign;
        return null;
    }
}
