// Stand-in for Minecraft's ObjectContents: an inline object (sprite or player head) in text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.objects.ObjectInfo;

public record ObjectContents(ObjectInfo contents) implements ComponentContents {
    // An object draws a picture and has no characters of its own.
    @Override
    public String text() {
        return "";
    }
}
