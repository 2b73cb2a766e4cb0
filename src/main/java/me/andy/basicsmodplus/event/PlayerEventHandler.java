package me.andy.basicsmodplus.event;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;
import me.andy.basicsmodplus.config.UserInfoManagerPlus;
import me.andy.basicsmodplus.data.PlayerDataPlus;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers a join hook that restores stored flight and a per-level tick hook that clears
 * faux-sleep flags once each day.
 */
public class PlayerEventHandler {

    // Whether we've already done the sleep-flag reset for the current day
    private static boolean hasDoneReset = false;

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.player;
            PlayerDataPlus data = UserInfoManagerPlus.getPlayerData(player);

            if (data.hasFly()) {
                player.getAbilities().mayfly = true;
                player.getAbilities().flying = true;
                // Sends the changed abilities to the client so the player actually starts flying
                // after joining.
                player.onUpdateAbilities();
            }
        });

        ServerTickEvents.START_LEVEL_TICK.register(level -> {
            if (!(level instanceof ServerLevel serverLevel)) return;

            // Modulo 24000 gives the tick within the day, e.g. a clock of 48150 yields 150, which
            // falls inside the reset window.
            long timeOfDay = serverLevel.getOverworldClockTime() % 24000L;

            // Reset window: the daytime before dusk, so a day reached by /day (1000) or /noon
            // (6000) clears the flags as well as a morning does.
            if (timeOfDay >= 0L && timeOfDay < 12000L) {
                // The flag is static and shared by every level that ticks, so the first level to
                // tick inside the window does the reset for all.
                if (!hasDoneReset) {
                    hasDoneReset = true;
                    for (ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
                        if (player instanceof FauxSleepingPlayer fauxSleeper
                                && fauxSleeper.basicsmodplus$isFauxSleeping()) {
                            fauxSleeper.basicsmodplus$setFauxSleeping(false);
                        }
                    }
                }
            } else {
                // Arm the next reset once we leave the window
                hasDoneReset = false;
            }
        });
    }
}
