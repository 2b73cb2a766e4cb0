/*
 * Intercepts sign-editor packets on the server before vanilla handles them. When the sender has a
 * manual colour, format or sprite permission and any submitted line contains a matching token, the
 * vanilla handler is cancelled and this method repeats its edit checks: chunk loaded, sign
 * present, not waxed, sender is the recorded editor and is close enough. It then formats up to
 * four lines through filterText, MessageFormatter and component resolution, stores the text,
 * releases the edit lock and syncs clients. In every other case vanilla processes the packet
 * unchanged.
 */
package me.andy.basicsmodplus.mixin;

import java.util.List;

import me.andy.basicsmodplus.commands.WorldEditingCommands;
import me.andy.basicsmodplus.util.MessageFormatter;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.ResolutionContext;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public class SignUpdateMixin {
    /**
     * The player this connection belongs to, used for every permission and edit check.
     */
    @Shadow
    public ServerPlayer player;

    @Inject(method = "handleSignUpdate", at = @At("HEAD"), cancellable = true)
    private void basicsmodplus$onSignUpdate(
            ServerboundSignUpdatePacket packet, CallbackInfo ci) {

        boolean hasColor = Permissions.check(this.player, "basicsmod.signedit.manual.color", false);
        boolean hasFormat = Permissions.check(this.player, "basicsmod.signedit.manual.format", false);
        boolean hasSprites = Permissions.check(this.player, "basicsmod.signedit.manual.sprites", false);
        // keepglow only affects the glow step below; on its own it does not trigger formatting.
        boolean hasKeepGlow = Permissions.check(this.player, "basicsmod.signedit.manual.keepglow", false);

        // Without any of the three manual permissions, vanilla handles the packet.
        if (!hasColor && !hasFormat && !hasSprites) return;

        BlockPos pos = packet.pos();
        SignTextSlot slot = packet.slot();
        List<String> lines = packet.lines();

        ServerLevel level = this.player.level();
        // Unloaded positions are rejected before the block entity lookup.
        if (!level.hasChunkAt(pos)) return;
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) return;
        if (sign.isWaxed()) return;
        // Only the player that vanilla recorded as the sign's current editor may submit its text.
        if (!this.player.getUUID().equals(sign.getPlayerWhoMayEdit())) return;
        if (sign.playerIsTooFarAwayToEdit(this.player.getUUID())) return;

        // Pre-scan: Do any lines have formattable content matching the player's permissions?
        // If no, let the vanilla logic process it (e.g. plain text from GUI)
        boolean anyFormattable = false;
        // Pre-scan over the raw packet lines; the first matching token ends the loop.
        for (String line : lines) {
            if (line == null || line.isEmpty()) continue;
            // Check specific tokens only if the corresponding permission is granted
            if (hasColor && (line.contains("&") || line.contains("&#"))) {
                anyFormattable = true;
                break;
            }
            if (hasFormat && line.contains("&")) { // Formatting shares syntax with colors
                anyFormattable = true;
                break;
            }
            // Same token rule as the sneak edit: "[#", '#' plus 1 to 16 word characters, or
            // "%player%".
            if (hasSprites && (line.contains("[#") || line.matches(".*#[a-zA-Z0-9_]{1,16}.*") || line.contains("%player%"))) {
                anyFormattable = true;
                break;
            }
        }
        // No tokens for the granted features, so vanilla's plain-text path runs.
        if (!anyFormattable) return;

        // Cancelling only after every guard and the pre-scan pass means vanilla never runs for
        // this packet, so this method must complete the whole edit itself.
        ci.cancel();
        // Marks the player as active, since the cancelled vanilla handler will not.
        this.player.resetLastActionTime();

        HolderLookup.Provider registry = level.registryAccess();
        SignText current = sign.getText(slot);
        // Read before any line is rewritten.
        boolean wasGlowing = current.hasGlowingText();
        SignText.Mutable updated = current.asMutable();

        // At most four lines are written; extra packet lines are ignored, and if fewer arrive the
        // remaining lines keep their old text.
        for (int i = 0; i < Math.min(lines.size(), 4); i++) {
            String raw = lines.get(i);
            // A null line is treated as empty, so it is written as blank.
            if (raw == null) raw = "";

            // Filter the raw string based on permissions before formatting
            String filtered = WorldEditingCommands.filterText(raw, hasColor, hasFormat, hasSprites);

            Component formatted = MessageFormatter.parseSingleLine(
                    filtered, // Use filtered, not raw
                    registry,
                    false, // No selector support in sign editing
                    this.player.getName().getString()
            );

            try {
                CommandSourceStack css = this.player.createCommandSourceStack();
                formatted = ComponentUtils.resolve(ResolutionContext.create(css), formatted);
            } catch (Exception ignored) {}

            // Unlike the sneak edit, every submitted line is written here, even lines without
            // tokens.
            updated.setLine(i, formatted, formatted);
        }

        if (hasKeepGlow) {
            updated.setTextGlowing(wasGlowing);
        }

        sign.setText(updated.asImmutable(), slot);
        // Clears the editor lock, so the sign is no longer reserved for this player.
        sign.setAllowedPlayerEditor(null);
        // Flag 3 pushes the new text to clients and notifies neighbouring blocks.
        level.sendBlockUpdated(pos, sign.getBlockState(), sign.getBlockState(), 3);
    }
}
