// Stand-in for Minecraft's SignBlockEntity: a sign's two faces, wax, and who may edit it. Signs here face south (+z).
package net.minecraft.world.level.block.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = SignText.EMPTY;
    private SignText backText = SignText.EMPTY;
    private boolean waxed;
    private UUID playerWhoMayEdit;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText getText(SignTextSlot slot) {
        return slot == SignTextSlot.FRONT ? frontText : backText;
    }

    public boolean setText(SignText text, SignTextSlot slot) {
        if (slot == SignTextSlot.FRONT) frontText = text;
        else backText = text;
        setChanged();
        return true;
    }

    public SignTextSlot getSlotPlayerIsFacing(Player player) {
        // Vanilla uses the sign's rotation; here the front always faces +z, whatever the block
        // state.
        return player.getZ() >= getBlockPos().z() + 0.5 ? SignTextSlot.FRONT : SignTextSlot.BACK;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public void setWaxed(boolean waxed) {
        this.waxed = waxed;
    }

    public UUID getPlayerWhoMayEdit() {
        return playerWhoMayEdit;
    }

    public void setAllowedPlayerEditor(UUID player) {
        this.playerWhoMayEdit = player;
    }

    public boolean playerIsTooFarAwayToEdit(UUID uuid) {
        Player player = getLevel().getPlayerByUUID(uuid);
        return player == null || player.getEyePosition().distanceTo(getBlockPos().getCenter()) > 8.0;
    }
}
