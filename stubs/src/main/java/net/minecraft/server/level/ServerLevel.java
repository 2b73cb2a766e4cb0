// Stand-in for Minecraft's ServerLevel: the overworld with its clock, weather and the night skip.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.SleepStatus;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * Ticks only the start-of-tick event, game time, players and entity removal; vanilla also ticks
 * weather, chunks, block entities and mobs.
 */
public class ServerLevel extends Level {
    public static final Holder<WorldClock> OVERWORLD_CLOCK = new Holder.Reference<>(
            ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("world_clock")),
                    Identifier.withDefaultNamespace("overworld")), new WorldClock());

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final WeatherData weatherData = new WeatherData();
    private final SleepStatus sleepStatus = new SleepStatus();
    private final LevelDataImpl levelData = new LevelDataImpl();

    public ServerLevel(MinecraftServer server) {
        super(new DimensionType(Optional.of(OVERWORLD_CLOCK)));
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public HolderLookup.Provider registryAccess() {
        return server.registryAccess();
    }

    @Override
    public LevelData getLevelData() {
        return levelData;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public long getOverworldClockTime() {
        return server.clockManager().getTotalTicks(OVERWORLD_CLOCK);
    }

    // Dark from tick 12542 to 23459 of each day, when vanilla lets players sleep.
    @Override
    public boolean isBrightOutside() {
        // Weather is ignored here, whereas vanilla also darkens the sky in a thunderstorm and so
        // lets players sleep then.
        long timeOfDay = server.clockManager().getTotalTicks(dimensionType().defaultClock().orElse(OVERWORLD_CLOCK)) % 24000L;
        return timeOfDay < 12542L || timeOfDay > 23459L;
    }

    public void addPlayer(ServerPlayer player) {
        player.setLevel(this);
        players.add(player);
        getAllEntities().add(player);
        sleepStatus.update(players);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        removeEntity(player);
        sleepStatus.update(players);
    }

    public void tick() {
        ServerTickEvents.START_LEVEL_TICK.invoker().onStartTick(this);
        levelData.gameTime++;
        for (ServerPlayer player : List.copyOf(players)) player.tick();
        getAllEntities().removeIf(Entity::isRemoved);
        // The game's rule, with the playersSleepingPercentage game rule at its default of 100.
        if (sleepStatus.areEnoughSleeping(100) && sleepStatus.areEnoughDeepSleeping(100, players)) {
            long total = getOverworldClockTime();
            server.clockManager().setTotalTicks(OVERWORLD_CLOCK, total - total % 24000L + 24000L);
            sleepStatus.removeAllSleepers();
        }
    }

    private static class LevelDataImpl implements ServerLevelData {
        private long gameTime;

        @Override
        public long getGameTime() {
            return gameTime;
        }

        @Override
        public void setGameTime(long time) {
            this.gameTime = time;
        }
    }
}
