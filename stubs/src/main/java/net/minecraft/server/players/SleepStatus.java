// Stand-in for Minecraft's SleepStatus: how many of a level's active players are in bed, and whether that skips the night.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class SleepStatus {
    private int activePlayers;
    private int sleepingPlayers;

    public boolean update(List<ServerPlayer> players) {
        int oldActive = activePlayers;
        int oldSleeping = sleepingPlayers;
        activePlayers = 0;
        sleepingPlayers = 0;
        for (ServerPlayer player : players) {
            if (player.isSpectator()) continue;
            activePlayers++;
            if (player.isSleeping()) sleepingPlayers++;
        }
        return oldActive != activePlayers || oldSleeping != sleepingPlayers;
    }

    public boolean areEnoughSleeping(int percentage) {
        return sleepingPlayers >= sleepersNeeded(percentage);
    }

    public boolean areEnoughDeepSleeping(int percentage, List<ServerPlayer> players) {
        return players.stream().filter(Player::isSleepingLongEnough).count() >= sleepersNeeded(percentage);
    }

    public int sleepersNeeded(int percentage) {
        return Math.max(1, (int) Math.ceil(activePlayers * percentage / 100.0));
    }

    public void removeAllSleepers() {
        sleepingPlayers = 0;
    }
}
