// Stand-in for Minecraft's SignBlock: using a sign opens its editor for that player.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class SignBlock extends Block {
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) return InteractionResult.PASS;
        if (sign.isWaxed() || sign.getPlayerWhoMayEdit() != null && !sign.getPlayerWhoMayEdit().equals(player.getUUID())) {
            return InteractionResult.PASS;
        }
        sign.setAllowedPlayerEditor(player.getUUID());
        if (player instanceof ServerPlayer serverPlayer) {
            // Stands in for vanilla's openTextEdit, which sends the sign editor to the player's
            // client.
            serverPlayer.showClient("sign editor opened at " + pos.x() + " " + pos.y() + " " + pos.z() + ", " + sign.getSlotPlayerIsFacing(player));
        }
        return InteractionResult.SUCCESS_SERVER;
    }
}
