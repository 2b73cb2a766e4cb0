/*
 * Tests /sleep, which marks a player as faux-sleeping through FauxSleepingPlayer and resets their
 * time-since-rest stat. It refuses by day and lets the night pass once every online player is
 * marked. tickedAt sets the overworld clock and runs one tick, so the stat is nonzero and a reset
 * to 0 can be seen. All tests share one server, so the skip test must also mark players left
 * online by other test classes.
 */
package me.andy.basicsmodplus.commands;

import static me.andy.basicsmodplus.TestServer.SERVER;
import static me.andy.basicsmodplus.TestServer.player;
import static me.andy.basicsmodplus.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;

import org.junit.jupiter.api.Test;

class SleepTest {
    private static ServerPlayer tickedAt(long time, String name, String... nodes) {
        ServerPlayer player = player(name, nodes);
        SERVER.clockManager().setTotalTicks(ServerLevel.OVERWORLD_CLOCK, time);
        // Each tick adds to the player's time since rest, so a reset is seen.
        SERVER.tickServer();
        return player;
    }

    private static boolean asleep(ServerPlayer player) {
        // Reads the faux-sleep flag by casting the player to the mod's interface.
        return ((FauxSleepingPlayer) player).basicsmodplus$isFauxSleeping();
    }

    private static int sinceRest(ServerPlayer player) {
        return player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST));
    }

    @Test
    void sleepAtNightFlagsThePlayerAndResetsRest() {
        ServerPlayer player = tickedAt(13000, "Sl1", "basicsmod.sleep");
        assertEquals("You are now sleeping.", run(player, "/sleep"));
        assertTrue(asleep(player));
        assertEquals(0, sinceRest(player));
    }

    @Test
    void sleepIsRefusedByDayOrWhenAsleepAndCanBeForced() {
        ServerPlayer caster = tickedAt(1000, "Sl2", "basicsmod.sleep", "basicsmod.sleep.others");
        ServerPlayer target = player("Sl3", "basicsmod.sleep");
        // A refused /sleep must leave the stat where it was.
        int rest = sinceRest(caster);
        assertEquals("You can only use /sleep at night.", run(caster, "/sleep"));
        assertFalse(asleep(caster));
        assertEquals(rest, sinceRest(caster));

        // Sets night without a tick, so the forced sleep is judged at 13000.
        SERVER.clockManager().setTotalTicks(ServerLevel.OVERWORLD_CLOCK, 13000);
        assertEquals("Forced Sl3 to sleep.", run(caster, "/sleep Sl3"));
        List<Component> received = target.getReceivedMessages();
        assertEquals("You are now sleeping.", received.get(received.size() - 1).getString());
        assertEquals("Sl3 is already sleeping.", run(target, "/sleep"));
    }

    @Test
    void nightIsSkippedOnlyWhenEveryPlayerSleepsAndMorningWakesThem() {
        // 37000 is 13000 plus one full 24000-tick day, so this is the second night.
        ServerPlayer caster = tickedAt(37000, "Sl4", "basicsmod.sleep", "basicsmod.sleep.others");
        // This second player has no nodes and never sleeps, so the first tick must not skip the
        // night.
        player("Sl5");
        run(caster, "/sleep");
        SERVER.tickServer();
        assertFalse(SERVER.overworld().isBrightOutside());

        // Other test classes leave their players online; each is put to sleep the mod's way.
        List<ServerPlayer> online = SERVER.getPlayerList().getPlayers();
        for (ServerPlayer other : online) run(caster, "/sleep " + other.getName().getString());
        assertTrue(online.stream().allMatch(SleepTest::asleep));
        SERVER.tickServer();
        long time = SERVER.overworld().getOverworldClockTime();
        // 48000 is the start of the day after that night, so the night was skipped.
        assertTrue(time > 48000 && time < 48200, "morning of the next day, was " + time);

        // The flags are cleared at the start of the first tick of the morning.
        SERVER.tickServer();
        assertTrue(online.stream().noneMatch(SleepTest::asleep));
    }

    @Test
    void dayReachedByCommandClearsTheFlagForTheNextNight() {
        ServerPlayer player = tickedAt(13000, "Sl6", "basicsmod.sleep", "basicsmod.time");
        run(player, "/sleep");
        // /day and one tick should clear the flag; otherwise the /sleep after /night would reply
        // "already sleeping".
        run(player, "/day");
        SERVER.tickServer();
        run(player, "/night");
        SERVER.tickServer();
        assertEquals("You are now sleeping.", run(player, "/sleep"));
    }
}
