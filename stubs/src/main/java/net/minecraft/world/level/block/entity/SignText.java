// Stand-in for Minecraft's SignText: the four lines of one face of a sign and its glow.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Keeps no dye colour, unlike vanilla's SignText, which also stores the colour of the face.
 */
public record SignText(List<Component> messages, List<Component> filteredMessages, boolean hasGlowingText) {
    public static final SignText EMPTY = new SignText(List.of(Component.empty(), Component.empty(), Component.empty(), Component.empty()),
            List.of(Component.empty(), Component.empty(), Component.empty(), Component.empty()), false);

    public List<Component> getMessages(boolean filtered) {
        return filtered ? filteredMessages : messages;
    }

    public SignText withGlowingText(boolean glowing) {
        return new SignText(messages, filteredMessages, glowing);
    }

    public Mutable asMutable() {
        return new Mutable(this);
    }

    public static class Mutable {
        private final List<Component> messages;
        private final List<Component> filteredMessages;
        private boolean glowing;

        private Mutable(SignText text) {
            this.messages = new ArrayList<>(text.messages);
            this.filteredMessages = new ArrayList<>(text.filteredMessages);
            this.glowing = text.hasGlowingText;
        }

        public Mutable setLine(int line, Component message) {
            return setLine(line, message, message);
        }

        public Mutable setLine(int line, Component message, Component filteredMessage) {
            messages.set(line, message);
            filteredMessages.set(line, filteredMessage);
            return this;
        }

        public Mutable setTextGlowing(boolean glowing) {
            this.glowing = glowing;
            return this;
        }

        public SignText asImmutable() {
            return new SignText(List.copyOf(messages), List.copyOf(filteredMessages), glowing);
        }
    }
}
