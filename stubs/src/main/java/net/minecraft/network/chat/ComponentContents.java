// Stand-in for Minecraft's ComponentContents: what one text component holds before its children.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
