package me.andy.basicsmodplus.mixin;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin implements FauxSleepingPlayer {

    /**
     * Starts false for every new player object and is not saved, so the flag does not survive a
     * new player instance.
     */
    @Unique
    private boolean basicsmodplus$isFauxSleeping = false;

    @Override
    public boolean basicsmodplus$isFauxSleeping() {
        return this.basicsmodplus$isFauxSleeping;
    }

    @Override
    public void basicsmodplus$setFauxSleeping(boolean fauxSleeping) {
        this.basicsmodplus$isFauxSleeping = fauxSleeping;
    }
}
