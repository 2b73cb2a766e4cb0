// Stand-in for Minecraft's Unit: a component value that carries no data.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
