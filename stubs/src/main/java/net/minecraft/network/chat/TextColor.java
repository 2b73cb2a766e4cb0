// Stand-in for Minecraft's TextColor: an RGB text colour, parsed from "#RRGGBB" or a colour name.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor()) : null;
    }

    public static DataResult<TextColor> parseColor(String color) {
        if (color.startsWith("#")) {
            try {
                int value = Integer.parseInt(color.substring(1), 16);
                if (value < 0 || value > 0xFFFFFF) return DataResult.error("Color value out of range: " + color);
                return DataResult.success(new TextColor(value));
            } catch (NumberFormatException e) {
                return DataResult.error("Invalid color value: " + color);
            }
        }
        ChatFormatting named = null;
        for (ChatFormatting formatting : ChatFormatting.values()) {
            // Names match in any case here, so "RED" works; vanilla matches only the lowercase
            // name.
            if (formatting.isColor() && formatting.name().equalsIgnoreCase(color)) named = formatting;
        }
        return named != null ? DataResult.success(fromLegacyFormat(named)) : DataResult.error("Invalid color name: " + color);
    }

    @Override
    public String toString() {
        // Always hex here; vanilla gives a name such as red for a named colour.
        return String.format("#%06X", value);
    }
}
