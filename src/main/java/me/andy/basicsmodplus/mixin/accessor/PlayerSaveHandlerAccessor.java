/*
 * Mixin accessor that lets code cast a class_29 instance to this interface and read its
 * playerDataDir field as a File.
 */
package me.andy.basicsmodplus.mixin.accessor;

import java.io.File;

import net.minecraft.class_29;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for playerDataDir from PlayerSaveHandler
 */
@Mixin(class_29.class)
public interface PlayerSaveHandlerAccessor {
    @Accessor("playerDataDir")
    File getPlayerDataDir();
}
