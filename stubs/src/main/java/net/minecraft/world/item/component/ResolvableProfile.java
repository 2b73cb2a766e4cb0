// Stand-in for Minecraft's ResolvableProfile: a player profile that may be known only by name.
package net.minecraft.world.item.component;

public record ResolvableProfile(String name) {
    public static ResolvableProfile createUnresolved(String name) {
        return new ResolvableProfile(name);
    }
}
