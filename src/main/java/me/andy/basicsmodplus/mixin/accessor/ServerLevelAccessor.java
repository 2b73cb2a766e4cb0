/*
 * Exposes ServerLevel's private sleepStatus field through a Mixin-generated getter, so other code
 * can read a level's SleepStatus.
 */
package me.andy.basicsmodplus.mixin.accessor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.SleepStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerLevel.class)
public interface ServerLevelAccessor {
    @Accessor("sleepStatus")
    SleepStatus getSleepStatus();
}
