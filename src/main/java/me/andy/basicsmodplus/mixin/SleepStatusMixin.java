package me.andy.basicsmodplus.mixin;

import java.util.List;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.SleepStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Counts faux-sleeping players among the level's sleepers, so /sleep reaches vanilla's night skip.
 */
@Mixin(SleepStatus.class)
public abstract class SleepStatusMixin {

    /**
     * Vanilla's count of sleepers, which decides whether the night is skipped.
     */
    @Shadow
    private int sleepingPlayers;

    /**
     * Injected at return, so vanilla has already recounted the sleepers and the faux sleepers are
     * added on top of its count.
     */
    @Inject(method = "update", at = @At("RETURN"))
    private void onUpdate(List<ServerPlayer> players, CallbackInfoReturnable<Boolean> cir) {
        for (ServerPlayer player : players) {
            // Players in bed and spectators were already counted or skipped by vanilla.
            if (!player.isSpectator() && !player.isSleeping()
                    && player instanceof FauxSleepingPlayer fauxSleeper && fauxSleeper.basicsmodplus$isFauxSleeping()) {
                sleepingPlayers++;
            }
        }
    }
}
