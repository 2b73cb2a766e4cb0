/*
 * Lets a sneaking server player with at least one manual sign-edit permission restyle an unwaxed
 * sign in place by right-clicking it, instead of opening the editor. Each literal-text line on the
 * facing side that holds tokens for a granted feature is filtered by those permissions, parsed
 * with MessageFormatter, resolved against the player's command source, and written back only if
 * its visible text changed. When some line changed, the sign is stored, clients are updated, the
 * player is told, and vanilla's use handling is cancelled; otherwise the normal editor opens.
 */
package me.andy.basicsmodplus.mixin;

import me.andy.basicsmodplus.commands.WorldEditingCommands;
import me.andy.basicsmodplus.util.MessageFormatter;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.ResolutionContext;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SignBlock.class)
public class SignInteractMixin {

    @Inject(method = "useWithoutItem", at = @At("HEAD"), cancellable = true)
    private void basicsmodplus$onSignUse(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult, CallbackInfoReturnable<InteractionResult> cir) {
        // Formatting and block entity writes happen only on the logical server.
        if (level.isClientSide()) return;

        // 1. Check for Sneak (Shift)
        if (!player.isShiftKeyDown()) return;

        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // 2. Check Manual Perms
        boolean hasColor = Permissions.check(serverPlayer, "basicsmod.signedit.manual.color", false);
        // Each permission defaults to false unless granted.
        boolean hasFormat = Permissions.check(serverPlayer, "basicsmod.signedit.manual.format", false);
        boolean hasSprites = Permissions.check(serverPlayer, "basicsmod.signedit.manual.sprites", false);

        // If they have NO permissions for this feature, let them open the sign normally (fall through)
        if (!hasColor && !hasFormat && !hasSprites) return;

        // The clicked block may lack a sign block entity; vanilla then handles the click.
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) return;
        // Waxed signs are left to vanilla, which does not allow edits on them.
        if (sign.isWaxed()) return;

        // Only the side the player is facing is read and rewritten.
        SignTextSlot slot = sign.getSlotPlayerIsFacing(player);
        SignText current = sign.getText(slot);
        HolderLookup.Provider registry = level.registryAccess();
        // A mutable copy, so lines that are skipped keep their current content.
        SignText.Mutable updated = current.asMutable();
        boolean anyChanged = false;

        // A sign side has four lines, and the index i is reused for setLine.
        for (int i = 0; i < 4; i++) {
            Component msg = current.getMessages(false).get(i);
            // Only lines whose root content is literal text are considered; other component types
            // are left alone.
            if (!(msg.getContents() instanceof PlainTextContents)) continue;

            // getString flattens the component to the characters the player typed.
            String raw = msg.getString();
            if (raw.isEmpty()) continue;

            // Check if line contains ANY of the relevant codes for the enabled features
            boolean hasTokens = false;
            if (hasColor && (raw.contains("&") || raw.contains("&#"))) hasTokens = true;
            if (hasFormat && raw.contains("&")) hasTokens = true;
            // With sprites allowed, "[#", a '#' followed by 1 to 16 letters, digits or underscores
            // anywhere (so "go #home" matches), or "%player%" counts as a token.
            if (hasSprites && (raw.contains("[#") || raw.matches(".*#[a-zA-Z0-9_]{1,16}.*") || raw.contains("%player%"))) hasTokens = true;

            if (!hasTokens) continue;

            // Filter by permissions before formatting
            String filtered = WorldEditingCommands.filterText(raw, hasColor, hasFormat, hasSprites);

            // false turns off selector support here; the player's name is passed for name tokens.
            Component formatted = MessageFormatter.parseSingleLine(
                    filtered,
                    registry,
                    false, // No selector support on manual sneak-edit
                    serverPlayer.getName().getString()
            );

            // Resolve dynamic components against the player's command source
            try {
                // If resolution throws, the unresolved formatted component is kept.
                CommandSourceStack css = serverPlayer.createCommandSourceStack();
                formatted = ComponentUtils.resolve(ResolutionContext.create(css), formatted);
            } catch (Exception ignored) {}

            // Only apply if visual change occurs
            if (!formatted.getString().equals(raw)) {
                // The same component is stored as both the raw and the filtered text of the line.
                updated.setLine(i, formatted, formatted);
                anyChanged = true;
            }
        }

        // Nothing visible changed, so the method returns and vanilla opens the editor for plain
        // text.
        if (!anyChanged) return; // Changed nothing, let it open the GUI (for editing regular text)

        // Apply
        sign.setText(updated.asImmutable(), slot);
        // Flag 3 sends the change to clients and notifies neighbouring blocks.
        level.sendBlockUpdated(pos, state, state, 3);

        // Passing true shows the message on the action bar; the return value set next cancels
        // vanilla's handler so the editor does not open.
        serverPlayer.sendSystemMessage(Component.literal("Sign formatted.").withStyle(ChatFormatting.GREEN), true);

        // 3. Cancel the Open GUI action!
        cir.setReturnValue(InteractionResult.SUCCESS_SERVER);
    }
}
