/*
 * Makes Player.isSleepingLongEnough return true, before vanilla's check, whenever the
 * faux-sleeping flag is set; otherwise vanilla's result stands.
 */
package me.andy.basicsmodplus.mixin;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin {

    @Inject(method = "isSleepingLongEnough", at = @At("HEAD"), cancellable = true)
    private void onIsSleepingLongEnough(CallbackInfoReturnable<Boolean> cir) {
        Player self = (Player) (Object) this;

        // The flag is added to ServerPlayer by ServerPlayerMixin; players without the interface
        // keep vanilla behaviour.
        if (!(self instanceof FauxSleepingPlayer fauxSleeper)) return;

        if (fauxSleeper.basicsmodplus$isFauxSleeping()) {
            // A faux-sleeping player always counts as having slept long enough
            cir.setReturnValue(true);
        }
    }
}
