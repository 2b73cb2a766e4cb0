// Stand-in for Minecraft's ObjectInfo: the kind of object an object component draws.
package net.minecraft.network.chat.contents.objects;

public interface ObjectInfo {}
