package me.andy.basicsmodplus.mixin;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    /**
     * Cancellable so the original check is skipped whenever the player is faux-sleeping; otherwise
     * the normal result stands.
     */
    @Inject(method = "method_7276()Z", at = @At("HEAD"), cancellable = true)
    private void onCanResetTimeBySleeping(CallbackInfoReturnable<Boolean> cir) {
        // Casting through Object is required because the mixin class is not itself a subtype of
        // the target.
        class_1657 self = (class_1657) (Object) this;

        // Check if the player is faux-sleeping
        if (self instanceof FauxSleepingPlayer fauxSleeper && fauxSleeper.basicsmodplus$isFauxSleeping()) {
            // If they are, force the method to return 'true'
            cir.setReturnValue(true);
        }
    }
}
