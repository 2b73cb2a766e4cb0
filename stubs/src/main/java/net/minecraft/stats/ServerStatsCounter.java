// Stand-in for Minecraft's ServerStatsCounter: a player's statistics.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void setValue(Stat<?> stat, int value) {
        values.put(stat, value);
    }
}
