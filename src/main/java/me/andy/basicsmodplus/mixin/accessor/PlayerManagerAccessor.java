/*
 * Mixin accessor that lets code cast a class_3324 instance to this interface and read its
 * saveHandler field as a class_29.
 */
package me.andy.basicsmodplus.mixin.accessor;

import net.minecraft.class_29;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for PlayerSaveHandler from PlayerManager
 */
@Mixin(class_3324.class)
public interface PlayerManagerAccessor {
    @Accessor("saveHandler")
    class_29 getSaveHandler();
}
