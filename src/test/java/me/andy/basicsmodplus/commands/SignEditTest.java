/*
 * Tests sign editing through /signedit, the text filter helpers in WorldEditingCommands, using a
 * sign while sneaking, and the sign update packet handler. sign places an oak sign with its block
 * entity and stands the player facing it. Each test passes a different x, so signs stay apart in
 * the shared overworld. line and color read a face's line and the colour of its first sibling,
 * because formatted text carries its styles in sibling components. Permission nodes decide which
 * codes survive filtering and whether formatting happens at all.
 */
package me.andy.basicsmodplus.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.andy.basicsmodplus.TestServer;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class SignEditTest {
    /**
     * Grants colour codes when formatting by hand, both on sneak-use and in the edit packet.
     */
    private static final String COLOR = "basicsmod.signedit.manual.color";

    // A sign at x, 65, 0 and the player two blocks south of it, before its front, looking at it.
    private static SignBlockEntity sign(ServerPlayer player, int x, String... front) {
        BlockPos pos = new BlockPos(x, 65, 0);
        BlockState state = Blocks.OAK_SIGN.defaultBlockState();
        player.level().setBlock(pos, state);
        SignBlockEntity sign = new SignBlockEntity(pos, state);
        player.level().setBlockEntity(sign);
        SignText.Mutable text = sign.getText(SignTextSlot.FRONT).asMutable();
        for (int i = 0; i < front.length; i++) text.setLine(i, Component.literal(front[i]));
        sign.setText(text.asImmutable(), SignTextSlot.FRONT);
        // The +0.5 centres the player on the sign's column, and z 2.5 is just over two blocks
        // south of the sign at z 0.
        player.setPos(x + 0.5, 64, 2.5);
        // Yaw 180 faces north, toward the sign; yaw 0, set later, faces away.
        player.setYRot(180);
        return sign;
    }

    private static Component line(SignBlockEntity sign, SignTextSlot slot, int i) {
        // getMessages(false) returns the lines unfiltered.
        return sign.getText(slot).getMessages(false).get(i);
    }

    private static TextColor color(Component line) {
        return line.getSiblings().get(0).getStyle().getColor();
    }

    private static InteractionResult use(ServerPlayer player, SignBlockEntity sign) {
        // Calls the block's empty-hand use directly, as a right-click on the sign without going
        // through the network.
        return ((SignBlock) Blocks.OAK_SIGN).useWithoutItem(sign.getBlockState(), player.level(), sign.getBlockPos(), player,
                new BlockHitResult(sign.getBlockPos(), false));
    }

    @Test
    void signeditWritesLinesAndTogglesGlow() {
        ServerPlayer player = TestServer.player("Sign1", "basicsmod.signedit.admin", "basicsmod.signedit.glow");
        SignBlockEntity sign = sign(player, 1000);
        assertEquals("Sign line 1 updated.", TestServer.run(player, "/signedit 1 &aHello"));
        assertEquals("Hello", line(sign, SignTextSlot.FRONT, 0).getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GREEN), color(line(sign, SignTextSlot.FRONT, 0)));
        assertEquals("Sign line 6 updated.", TestServer.run(player, "/signedit 6 Back"));
        assertEquals("Back", line(sign, SignTextSlot.BACK, 1).getString());
        assertEquals("Sign glow enabled.", TestServer.run(player, "/signedit glow"));
        // One glow toggle changes both faces.
        assertTrue(sign.getText(SignTextSlot.FRONT).hasGlowingText() && sign.getText(SignTextSlot.BACK).hasGlowingText());
        assertEquals("Sign glow disabled.", TestServer.run(player, "/signedit glow"));
        assertFalse(sign.getText(SignTextSlot.BACK).hasGlowingText());
        player.setYRot(0);
        assertEquals("You are not looking at a sign.", TestServer.run(player, "/signedit 1 x"));
        assertEquals("You are not looking at a sign.", TestServer.run(player, "/signedit glow"));
        ServerPlayer glowOnly = TestServer.player("Sign6", "basicsmod.signedit.glow");
        sign(glowOnly, 1002);
        // The glow node alone does not allow editing lines.
        assertEquals("You don't have permission to use /signedit.", TestServer.run(glowOnly, "/signedit 1 x"));
    }

    @Test
    void filterStripsOnlyTheCodesNotGranted() {
        // Holds a legacy colour, a hex colour, a format code, a sprite, a player head and a
        // placeholder.
        String text = "&a&#00ff00&lA[#stone]#Steve %player%";
        // The three flags control, in order, colour codes, format codes, and sprites, heads and
        // placeholders. Each false flag strips only its own group.
        assertEquals("&lA[#stone]#Steve %player%", WorldEditingCommands.filterText(text, false, true, true));
        assertEquals("&a&#00ff00A[#stone]#Steve %player%", WorldEditingCommands.filterText(text, true, false, true));
        // With the last flag off, "[#stone]", "#Steve" and "%player%" go and only the space
        // between them remains.
        assertEquals("&a&#00ff00&lA ", WorldEditingCommands.filterText(text, true, true, false));
        ServerPlayer player = TestServer.player("Sign2", "basicsmod.signedit.color");
        // The player holds only signedit.color, so &l is stripped and &a kept.
        assertEquals("&aA", WorldEditingCommands.filterCommandText(player.createCommandSourceStack(), "&a&lA"));
    }

    @Test
    void sneakUseFormatsTheFaceInFrontOrLeavesItToVanilla() {
        ServerPlayer player = TestServer.player("Sign3", COLOR);
        player.setShiftKeyDown(true);
        SignBlockEntity sign = sign(player, 1010, "&cRed", "plain");
        // The player sneaks and may use colours, so the front is formatted in place.
        assertEquals(InteractionResult.SUCCESS_SERVER, use(player, sign));
        assertEquals("Sign formatted.", player.getReceivedMessages().get(player.getReceivedMessages().size() - 1).getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), color(line(sign, SignTextSlot.FRONT, 0)));
        // A line with no codes stays a plain literal.
        assertEquals(Component.literal("plain"), line(sign, SignTextSlot.FRONT, 1));
        // No editor lock is set because the sign was formatted instead of opened.
        assertNull(sign.getPlayerWhoMayEdit());
        // Now already formatted: nothing left to format, so vanilla opens the editor.
        assertEquals(InteractionResult.SUCCESS_SERVER, use(player, sign));
        assertEquals(player.getUUID(), sign.getPlayerWhoMayEdit());

        SignBlockEntity waxed = sign(player, 1012, "&cRed");
        waxed.setWaxed(true);
        // A waxed sign gets PASS and its text is left unchanged.
        assertEquals(InteractionResult.PASS, use(player, waxed));
        assertEquals("&cRed", line(waxed, SignTextSlot.FRONT, 0).getString());

        ServerPlayer other = TestServer.player("Sign4");
        other.setShiftKeyDown(true);
        SignBlockEntity unformatted = sign(other, 1014, "&cRed");
        use(other, unformatted);
        // A player with no manual nodes gets no formatting; vanilla opens the editor and sets the
        // lock.
        assertEquals("&cRed", line(unformatted, SignTextSlot.FRONT, 0).getString());
        assertEquals(other.getUUID(), unformatted.getPlayerWhoMayEdit());

        // Format codes alone are enough, and the back face is formatted for a player behind it.
        Permissions.grant("Sign4", "basicsmod.signedit.manual.format");
        // The front is empty, so only the back line has anything to format.
        SignBlockEntity back = sign(other, 1016);
        back.setText(back.getText(SignTextSlot.BACK).asMutable().setLine(0, Component.literal("&lBold")).asImmutable(), SignTextSlot.BACK);
        // Standing north of the sign puts the player at its back, so the back face is used even
        // though the yaw is unchanged.
        other.setPos(1016.5, 64, -2);
        assertEquals(InteractionResult.SUCCESS_SERVER, use(other, back));
        assertEquals("Bold", line(back, SignTextSlot.BACK, 0).getString());
        assertTrue(line(back, SignTextSlot.BACK, 0).getSiblings().get(0).getStyle().isBold());
        assertNull(back.getPlayerWhoMayEdit());
    }

    @Test
    void editedTextIsFormattedOrLeftToVanilla() {
        ServerPlayer player = TestServer.player("Sign5", COLOR, "basicsmod.signedit.manual.keepglow");
        SignBlockEntity sign = sign(player, 1020);
        sign.setText(sign.getText(SignTextSlot.FRONT).withGlowingText(true), SignTextSlot.FRONT);
        // The handler accepts an edit only from the player named as allowed editor.
        sign.setAllowedPlayerEditor(player.getUUID());
        player.connection.handleSignUpdate(new ServerboundSignUpdatePacket(sign.getBlockPos(), SignTextSlot.FRONT,
                List.of("&9Blue&l!", "", "", "")));
        // Format codes are not granted, so "&l" is stripped before formatting.
        assertEquals("Blue!", line(sign, SignTextSlot.FRONT, 0).getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.BLUE), color(line(sign, SignTextSlot.FRONT, 0)));
        // The glow set before the edit survives it; the player holds the keepglow node.
        assertTrue(sign.getText(SignTextSlot.FRONT).hasGlowingText());
        // A formatted edit also releases the editor lock.
        assertNull(sign.getPlayerWhoMayEdit());

        // Without the editor lock (and then from too far away) the packet changes nothing.
        player.connection.handleSignUpdate(new ServerboundSignUpdatePacket(sign.getBlockPos(), SignTextSlot.FRONT,
                List.of("&9Again", "", "", "")));
        assertEquals("Blue!", line(sign, SignTextSlot.FRONT, 0).getString());
        sign.setAllowedPlayerEditor(player.getUUID());
        // This puts the player about 17.5 blocks from the sign.
        player.setPos(1020.5, 64, 20);
        player.connection.handleSignUpdate(new ServerboundSignUpdatePacket(sign.getBlockPos(), SignTextSlot.FRONT,
                List.of("&9Far", "", "", "")));
        assertEquals("Blue!", line(sign, SignTextSlot.FRONT, 0).getString());

        // Plain text goes to vanilla, which writes it as typed.
        player.setPos(1020.5, 64, 2.5);
        player.connection.handleSignUpdate(new ServerboundSignUpdatePacket(sign.getBlockPos(), SignTextSlot.FRONT,
                List.of("Plain", "", "", "")));
        assertEquals(Component.literal("Plain"), line(sign, SignTextSlot.FRONT, 0));
        assertNull(sign.getPlayerWhoMayEdit());
    }
}
