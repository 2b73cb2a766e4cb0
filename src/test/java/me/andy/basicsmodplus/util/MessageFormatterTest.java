/*
 * Tests MessageFormatter on legacy & codes, hex colours, {hover} text, <action:...> click events,
 * [#...] atlas sprites, #Name player heads and the %player% placeholder. It also tests how
 * SpriteResolver loads sprite aliases from yml files. parse returns the root's siblings, one per
 * styled segment, and sprite digs into the first segment to reach the drawn object.
 */
package me.andy.basicsmodplus.util;

import static me.andy.basicsmodplus.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.andy.basicsmodplus.TestServer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.ObjectContents;
import net.minecraft.network.chat.contents.objects.AtlasSprite;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

import org.junit.jupiter.api.Test;

class MessageFormatterTest {
    private static List<Component> parse(String raw) {
        // Given server registries, parseSingleLine turns sprite and head forms into objects; with
        // null registries they stay text.
        return MessageFormatter.parseSingleLine(raw, SERVER.registryAccess(), false).getSiblings();
    }

    // The object the first segment draws (a sprite sits in a white wrapper), or null.
    private static Object sprite(String raw) {
        Component first = parse(raw).get(0);
        if (!first.getSiblings().isEmpty()) first = first.getSiblings().get(0);
        return first.getContents() instanceof ObjectContents object ? object.contents() : null;
    }

    private static AtlasSprite atlas(String atlas, String sprite) {
        return new AtlasSprite(Identifier.parse(atlas), Identifier.parse(sprite));
    }

    private static TextColor color(ChatFormatting formatting) {
        return TextColor.fromLegacyFormat(formatting);
    }

    @Test
    void itemNameIsFormattedThroughTheRegisteredCommand() {
        ServerPlayer player = TestServer.player("Fmt1", "basicsmod.itemedit.name");
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        TestServer.run(player, "/itemedit name &cRed &#00FF00Green{&eTip} %player%");
        List<Component> parts = player.getMainHandItem().get(DataComponents.CUSTOM_NAME).getSiblings();
        // The joined text has no codes or hover text, and %player% becomes the player's name.
        assertEquals("Red Green Fmt1", parts.stream().map(Component::getString).reduce("", String::concat));
        assertEquals(color(ChatFormatting.RED), parts.get(0).getStyle().getColor());
        assertEquals(new TextColor(0x00FF00), parts.get(1).getStyle().getColor());
        Component tip = ((HoverEvent.ShowText) parts.get(1).getStyle().getHoverEvent()).value();
        assertEquals(color(ChatFormatting.YELLOW), tip.getSiblings().get(0).getStyle().getColor());
    }

    @Test
    void codesStackUntilResetAndStrayMarksStayText() {
        List<Component> parts = parse("&C&lA&o&n&m&kB&rC");
        assertEquals(new Style(color(ChatFormatting.RED), true, null, null, null, null, null, null), parts.get(0).getStyle());
        assertEquals(new Style(color(ChatFormatting.RED), true, true, true, true, true, null, null), parts.get(1).getStyle());
        assertEquals(Style.EMPTY, parts.get(2).getStyle());
        // Stray marks with no valid code after them are kept as literal text.
        assertEquals("a < b {c &z 100% [x]", MessageFormatter.parseSingleLine("a < b {c &z 100% [x]", null, false).getString());
    }

    @Test
    void hoverAndActionsAttachToTheTextBeforeThem() {
        Style style = parse("A{tip}<action:run_command,/help>").get(0).getStyle();
        assertEquals("tip", ((HoverEvent.ShowText) style.getHoverEvent()).value().getString());
        assertEquals(new ClickEvent.RunCommand("/help"), style.getClickEvent());
        assertEquals(new ClickEvent.OpenUrl(URI.create("http://example.com")),
                parse("B<action:open_url,example.com>").get(0).getStyle().getClickEvent());
        assertEquals(new ClickEvent.SuggestCommand("/x"), parse("C<action:suggest_command,/x>").get(0).getStyle().getClickEvent());
        assertEquals(new ClickEvent.CopyToClipboard("y"), parse("D<action:copy_to_clipboard,y>").get(0).getStyle().getClickEvent());
        // An unknown action name adds no click event.
        assertNull(parse("E<action:bogus,z>").get(0).getStyle().getClickEvent());
        // After a colour code there is no text yet for the hover to attach to.
        assertEquals(Style.EMPTY.withColor(color(ChatFormatting.GREEN)), parse("&a{lost}F").get(0).getStyle());
        // Given null instead of a player, formatLines leaves %player% as written.
        assertEquals("%player%", MessageFormatter.formatLines(List.of("%player%"), null).get(0).getString());
    }

    @Test
    void spriteFormsPickTheirAtlas() {
        assertEquals(atlas("minecraft:blocks", "minecraft:block/stone"), sprite("[#minecraft:block/stone]"));
        // "atlas|path" names the atlas directly, and a bare atlas name gets the minecraft
        // namespace.
        assertEquals(atlas("minecraft:blocks", "minecraft:item/stone"), sprite("[#blocks|item/stone]"));
        assertEquals(atlas("minecraft:chests", "minecraft:entity/chest/normal"), sprite("[#entity/chest/normal]"));
        assertEquals(atlas("minecraft:paintings", "minecraft:fire"), sprite("[#fire]"));
        // Names are matched case-insensitively, so "Stone" finds the stone block texture.
        assertEquals(atlas("minecraft:blocks", "minecraft:block/stone"), sprite("[#Stone]"));
        assertEquals(atlas("minecraft:items", "minecraft:item/diamond"), sprite("[#diamond]"));
        // More than one | does not make a sprite, so the segment draws nothing.
        assertNull(sprite("[#a|b|c]"));
        // A bare #Name becomes a player head with an unresolved profile for that name.
        assertEquals(new PlayerSprite(ResolvableProfile.createUnresolved("Steve"), true), sprite("#Steve"));
        assertEquals("[#stone]", MessageFormatter.parseSingleLine("[#stone]", null, false).getString());
    }

    @Test
    void aliasesComeFromSpritesYmlChatmodFirst() throws Exception {
        Path own = Path.of("config/basicsmodplus/sprites.yml");
        Path chatmod = Path.of("config/chatmod/sprites.yml");
        Files.deleteIfExists(own);
        Files.deleteIfExists(chatmod);
        SpriteResolver.load();
        // Loading with no own file creates it.
        assertTrue(Files.exists(own));
        // A key is matched case-insensitively, since "Heart" serves "[#heart]". A key containing a
        // slash gives no alias, and resolve returns it unchanged.
        Files.writeString(own, "Heart: item/red_dye\nminecraft/stone: item/apple\n");
        SpriteResolver.load();
        assertEquals(atlas("minecraft:items", "minecraft:item/red_dye"), sprite("[#heart]"));
        assertEquals("minecraft/stone", SpriteResolver.resolve("minecraft/stone"));
        Files.createDirectories(chatmod.getParent());
        // Once the chatmod file defines the same alias, its entry wins over the mod's own file.
        Files.writeString(chatmod, "heart: particles|particle/heart\n");
        SpriteResolver.load();
        assertEquals(atlas("minecraft:particles", "minecraft:particle/heart"), sprite("[#heart]"));
        // Removes the chatmod file and reloads, so later lookups use only the mod's own file.
        Files.delete(chatmod);
        SpriteResolver.load();
    }
}
