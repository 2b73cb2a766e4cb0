package me.andy.basicsmodplus.mixin.accessor;

import net.minecraft.class_3218;
import net.minecraft.class_5838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read-only accessor; callers cast a server world to this interface to reach its sleep manager.
 */
@Mixin(class_3218.class)
public interface ServerWorldAccessor {
    // Access the 'sleepManager' field from ServerWorld.
    @Accessor("field_28859") // This is the intermediary name for 'sleepManager'
    class_5838 getSleepManager();
}
