package me.andy.basicsmodplus.mixin;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes over sign edit packets that contain formatting codes the player is allowed to use.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class SignUpdateMixin {
    @Shadow
    public net.minecraft.server.level.ServerPlayer player;

    @Inject(method = "handleSignUpdate", at = @At("HEAD"), cancellable = true)
    private void basicsmodplus$onSignUpdate(
            net.minecraft.network.protocol.game.ServerboundSignUpdatePacket packet, CallbackInfo ci) {

        boolean hasColor = Permissions.check(this.player, "basicsmod.signedit.manual.color", false);
        boolean hasFormat = Permissions.check(this.player, "basicsmod.signedit.manual.format", false);
        boolean hasSprites = Permissions.check(this.player, "basicsmod.signedit.manual.sprites", false);
        boolean hasKeepGlow = Permissions.check(this.player, "basicsmod.signedit.manual.keepglow", false);

        if (!hasColor && !hasFormat && !hasSprites) return;

        net.minecraft.core.BlockPos pos = packet.pos();
        net.minecraft.world.level.block.entity.SignTextSlot slot = packet.slot();
        java.util.List<String> lines = packet.lines();

        net.minecraft.server.level.ServerLevel level = this.player.level();
        // These checks mirror the vanilla guards, since cancelling skips vanilla's own: loaded
        // chunk, unwaxed sign, editor lock and distance.
        if (!level.hasChunkAt(pos)) return;
        if (!(level.getBlockEntity(pos) instanceof net.minecraft.world.level.block.entity.SignBlockEntity sign)) return;
        if (sign.isWaxed()) return;
        if (!this.player.getUUID().equals(sign.getPlayerWhoMayEdit())) return;
        if (sign.playerIsTooFarAwayToEdit(this.player.getUUID())) return;

        // Pre-scan: Do any lines have formattable content matching the player's permissions?
        // If no, let the vanilla logic process it (e.g. plain text from GUI)
        boolean anyFormattable = false;
        for (java.lang.String line : lines) {
            if (line == null || line.isEmpty()) continue;
            // Check specific tokens only if the corresponding permission is granted
            if (hasColor && (line.contains("&") || line.contains("&#"))) {
                anyFormattable = true;
                break;
            }
            // Any "&" counts for format holders too, because format codes use the same prefix as
            // colours.
            if (hasFormat && line.contains("&")) { // Formatting shares syntax with colors
                anyFormattable = true;
                break;
            }
            if (hasSprites && (line.contains("[#") || line.matches(".*#[a-zA-Z0-9_]{1,16}.*") || line.contains("%player%"))) {
                anyFormattable = true;
                break;
            }
        }
        // Plain-text submissions fall through to vanilla handling unchanged.
        if (!anyFormattable) return;

        // From here on vanilla handling is cancelled, so this method must finish the whole edit
        // itself.
        ci.cancel();
        this.player.resetLastActionTime();

        net.minecraft.core.HolderLookup.Provider registry = level.registryAccess();
        net.minecraft.world.level.block.entity.SignText current = sign.getText(slot);
        // Captured before editing so the glow can be restored afterwards when the player holds the
        // keep-glow permission.
        boolean wasGlowing = current.hasGlowingText();
        net.minecraft.world.level.block.entity.SignText.Mutable updated = current.asMutable();

        // At most four lines are written, and null entries become empty lines.
        for (int i = 0; i < Math.min(lines.size(), 4); i++) {
            java.lang.String raw = lines.get(i);
            if (raw == null) raw = "";

            // Filter the raw string based on permissions before formatting
            java.lang.String filtered = me.andy.basicsmodplus.commands.WorldEditingCommands.filterText(raw, hasColor, hasFormat, hasSprites);

            net.minecraft.network.chat.Component formatted = me.andy.basicsmodplus.util.MessageFormatter.parseSingleLine(
                    filtered, // Use filtered, not raw
                    registry,
                    false, // No selector support in sign editing
                    this.player.getName().getString()
            );

            try {
                net.minecraft.commands.CommandSourceStack css = this.player.createCommandSourceStack();
                formatted = net.minecraft.network.chat.ComponentUtils.resolve(net.minecraft.network.chat.ResolutionContext.create(css), formatted);
            } catch (Exception ignored) {}

            // Unlike the sneak path, every line is written, including empty and unchanged lines.
            updated.setLine(i, formatted, formatted);
        }

        if (hasKeepGlow) {
            updated.setTextGlowing(wasGlowing);
        }

        sign.setText(updated.asImmutable(), slot);
        // Releases the editor lock so that later edits of this sign must be granted again.
        sign.setAllowedPlayerEditor(null);
        level.sendBlockUpdated(pos, sign.getBlockState(), sign.getBlockState(), 3);
    }
}
