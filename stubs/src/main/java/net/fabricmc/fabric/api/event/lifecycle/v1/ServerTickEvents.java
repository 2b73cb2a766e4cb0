// Stand-in for Fabric API's ServerTickEvents: fired at the start of each level's tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.level.Level;

public final class ServerTickEvents {
    public static final Event<StartLevelTick> START_LEVEL_TICK = new Event<>(listeners -> level -> {
        for (StartLevelTick listener : listeners) listener.onStartTick(level);
    });

    public interface StartLevelTick {
        void onStartTick(Level level);
    }
}
