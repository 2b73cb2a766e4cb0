// Stand-in for Minecraft's ResolutionContext: the command source that dynamic text resolves against.
package net.minecraft.network.chat;

import net.minecraft.commands.CommandSourceStack;

public record ResolutionContext(CommandSourceStack source) {
    public static ResolutionContext create(CommandSourceStack source) {
        return new ResolutionContext(source);
    }
}
