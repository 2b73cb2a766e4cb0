// Stand-in for Minecraft's Stats: the custom statistics the mod and the night skip use.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public class Stats {
    public static final StatType<Identifier> CUSTOM = new StatType<>();
    public static final Identifier TIME_SINCE_REST = Identifier.withDefaultNamespace("time_since_rest");
}
