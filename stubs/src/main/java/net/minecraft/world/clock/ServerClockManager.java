// Stand-in for Minecraft's server clock manager: the total ticks of each world clock.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ServerClockManager {
    private final Map<Holder<WorldClock>, Long> totalTicks = new HashMap<>();

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        totalTicks.put(clock, ticks);
    }

    public long getTotalTicks(Holder<WorldClock> clock) {
        return totalTicks.getOrDefault(clock, 0L);
    }

    public void tick() {
        totalTicks.replaceAll((clock, ticks) -> ticks + 1);
    }
}
