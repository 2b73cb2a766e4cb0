// Stand-in for Minecraft's ComponentUtils: resolves text against a command source.
package net.minecraft.network.chat;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ComponentUtils {
    // Selector, score and NBT contents are the only ones that resolve; this text model has none, so
    // resolving gives an independent copy of the same text.
    public static MutableComponent resolve(ResolutionContext context, Component component) throws CommandSyntaxException {
        return component.copy();
    }
}
