/*
 * Checks /commandspy. A player who turns it on is sent each command another player types, whether
 * or not it succeeds, as the name in gold, a grey arrow and the command in white. Commands from
 * the server's own source are not echoed, nothing is echoed once spying is off, and players
 * without the node cannot see the command at all. The echoed helper collects what the spy was sent
 * while an action ran.
 */
package me.andy.basicsmodplus.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.andy.basicsmodplus.TestServer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ModerationCommandsTest {
    private static List<Component> echoed(ServerPlayer spy, Runnable action) {
        int before = spy.getReceivedMessages().size();
        action.run();
        // The list is copied because the player's received messages keep growing after the call.
        return List.copyOf(spy.getReceivedMessages().subList(before, spy.getReceivedMessages().size()));
    }

    @Test
    void commandspyEchoesOtherPlayersCommands() {
        ServerPlayer spy = TestServer.player("Spy1", "basicsmod.commandspy");
        ServerPlayer other = TestServer.player("Spy2");
        assertEquals("Command Spy enabled.", TestServer.run(spy, "/commandspy"));
        Component expected = Component.literal("Spy2").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" -> ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("/fly").withStyle(ChatFormatting.WHITE));
        // The command fails for want of the node, and is echoed all the same.
        assertEquals(List.of(expected), echoed(spy, () -> TestServer.run(other, "/fly")));
    }

    @Test
    void onlyOtherPlayersAreEchoedAndOnlyWhileOn() {
        ServerPlayer spy = TestServer.player("Spy3", "basicsmod.commandspy");
        ServerPlayer other = TestServer.player("Spy4");
        // Without the node the command is hidden, so the dispatcher answers with its
        // unknown-command text.
        assertEquals("Unknown command\ncommandspy<--[HERE]", TestServer.run(other, "/commandspy"));
        assertEquals("Command Spy enabled.", TestServer.run(spy, "/commandspy"));
        // The server's own command source is not a player, so its command is not echoed.
        assertEquals(List.of(), echoed(spy, () -> TestServer.SERVER.getCommands()
                .performPrefixedCommand(TestServer.SERVER.createCommandSourceStack(), "/give Spy4 stone")));
        assertEquals("Command Spy disabled.", TestServer.run(spy, "/commandspy"));
        // After the second toggle spying is off, and the same /fly that was echoed before now
        // sends nothing.
        assertEquals(List.of(), echoed(spy, () -> TestServer.run(other, "/fly")));
    }
}
