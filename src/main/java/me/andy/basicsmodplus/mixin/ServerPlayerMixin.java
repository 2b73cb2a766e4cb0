/*
 * Adds a per-player faux-sleeping flag to ServerPlayer, read by PlayerMixin and cleared each day
 * by PlayerEventHandler's tick hook.
 */
package me.andy.basicsmodplus.mixin;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin implements FauxSleepingPlayer {

    /**
     * Starts false for every new player object, and nothing in this class saves it.
     */
    @Unique
    private boolean basicsmodplus$isFauxSleeping = false;

    @Override
    public boolean basicsmodplus$isFauxSleeping() {
        return basicsmodplus$isFauxSleeping;
    }

    @Override
    public void basicsmodplus$setFauxSleeping(boolean sleeping) {
        this.basicsmodplus$isFauxSleeping = sleeping;
    }
}
