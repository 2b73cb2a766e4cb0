// Stand-in for Minecraft's SleepStatus: how many of a level's players are in bed.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SleepStatus {
    private int activePlayers;
    private int sleepingPlayers;

    public boolean update(List<ServerPlayer> players) {
        int oldActive = activePlayers;
        int oldSleeping = sleepingPlayers;
        activePlayers = players.size();
        sleepingPlayers = (int) players.stream().filter(ServerPlayer::isSleeping).count();
        return oldActive != activePlayers || oldSleeping != sleepingPlayers;
    }
}
