/*
 * Checks what a start of the shared test server leaves behind. The commands of all six command
 * classes must be registered and the default config must be written. Config files that are broken
 * or only partly filled must be read as the defaults, flight must be stored across a server stop,
 * and help pages must format into components with matching hover and click events. Tests that
 * rewrite the config restore it in a finally block, because every test reads the same file.
 */
package me.andy.basicsmodplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mojang.brigadier.tree.CommandNode;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.andy.basicsmod.api.HelpPageProvider;
import me.andy.basicsmodplus.config.ConfigDataPlus;
import me.andy.basicsmodplus.config.ModConfigPlus;
import me.andy.basicsmodplus.config.UserInfoManagerPlus;
import me.andy.basicsmodplus.util.MessageFormatter;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * This relative path lies in the folder TestServer wipes before starting, so the file holds
     * only what this start wrote.
     */
    private static final Path CONFIG = Path.of("config/basicsmod/main_configplus.json");

    @Test
    void startRegistersTheCommandsAndWritesTheDefaultConfig() throws Exception {
        CommandNode<CommandSourceStack> root = TestServer.SERVER.getCommands().getDispatcher().getRoot();
        // One command of each of the six command classes.
        for (String name : List.of("fly", "itemedit", "invsee", "signedit", "sun", "commandspy")) {
            assertNotNull(root.getChild(name), name);
        }
        // Gson reads the file back into ConfigDataPlus, and the records are compared by equals, so
        // every field written must match createDefault.
        assertEquals(ConfigDataPlus.createDefault(), new Gson().fromJson(Files.readString(CONFIG), ConfigDataPlus.class));
    }

    @Test
    void brokenOrPartialConfigIsReadAsTheDefaults() throws Exception {
        String saved = Files.readString(CONFIG);
        // The replace only matches if the file was written with ": " between key and value;
        // otherwise the text is unchanged and the check after the reload fails.
        String unsafe = saved.replace("\"unsafeEnchantments\": false", "\"unsafeEnchantments\": true");
        try {
            Files.writeString(CONFIG, unsafe);
            // Reinitialising rereads the file, and a single changed flag in an otherwise complete
            // file is kept.
            ModConfigPlus.initialize();
            assertTrue(ModConfigPlus.getConfig().itemEdit().unsafeEnchantments());

            // Cutting off the last closing brace makes the JSON unparseable, and the whole config
            // falls back to the defaults.
            Files.writeString(CONFIG, unsafe.substring(0, unsafe.lastIndexOf('}')));
            ModConfigPlus.initialize();
            assertEquals(ConfigDataPlus.createDefault(), ModConfigPlus.getConfig());

            // A valid file with only one section is also read as the defaults; the test expects
            // the flag set in it to be dropped rather than merged in.
            Files.writeString(CONFIG, "{\"itemEdit\": {\"unsafeEnchantments\": true}}");
            ModConfigPlus.initialize();
            assertEquals(ConfigDataPlus.createDefault(), ModConfigPlus.getConfig());
        } finally {
            // Restoring the file and reinitialising keeps later tests on the defaults.
            Files.writeString(CONFIG, saved);
            ModConfigPlus.initialize();
        }
    }

    @Test
    void flySurvivesARestart() throws Exception {
        ServerPlayer player = TestServer.player("Start1", "basicsmod.fly");
        assertEquals("Flight mode enabled for Start1.", TestServer.run(player, "/fly"));

        // Stopping fires SERVER_STOPPING, where the mod saves player data, so the file can be read
        // straight afterwards.
        TestServer.SERVER.stopServer();
        // Player data sits next to the main config, keyed by the UUID string, and each entry
        // carries a hasFly flag.
        assertTrue(JsonParser.parseString(Files.readString(CONFIG.resolveSibling("player_data_plus.json"))).getAsJsonObject()
                .getAsJsonObject(player.getUUID().toString()).get("hasFly").getAsBoolean());

        // A start reads the stored data again; the player joins a new server as a new object.
        UserInfoManagerPlus.initialize();
        // The rejoined player is a new object on a new server, so both flags below can only come
        // from the stored data.
        ServerPlayer rejoined = Main.join(new MinecraftServer(), "Start1");
        assertTrue(rejoined.getAbilities().mayfly);
        assertTrue(rejoined.getAbilities().flying);
    }

    @Test
    void helpPagesFormatWithTheirHoverAndClickEvents() {
        // Exactly one provider must be registered under the basicsmod entrypoint key.
        List<HelpPageProvider> providers = FabricLoader.getInstance().getEntrypoints("basicsmod", HelpPageProvider.class);
        assertEquals(1, providers.size());
        List<List<String>> pages = providers.get(0).getHelpPages();
        assertEquals(3, pages.size());

        for (List<String> page : pages) {
            // Passing no player formats the lines without any player context.
            List<Component> lines = MessageFormatter.formatLines(page, null, TestServer.SERVER);
            for (int i = 0; i < page.size(); i++) {
                String raw = page.get(i);
                List<Style> styles = lines.get(i).getSiblings().stream().map(Component::getStyle).toList();
                // A line must carry a click event exactly when its raw text has an action tag, and
                // a hover event exactly when it has a brace.
                assertEquals(raw.contains("<action:"), styles.stream().anyMatch(s -> s.getClickEvent() != null), raw);
                assertEquals(raw.contains("{"), styles.stream().anyMatch(s -> s.getHoverEvent() != null), raw);
                // No colour code, action tag or brace may survive into the plain text of a line.
                assertFalse(lines.get(i).getString().matches(".*(&[0-9a-fk-or]|<action:|[{}]).*"), raw);
            }
        }

        // This is the fifth line of the second page, where the first child holds the /fly entry.
        Component fly = MessageFormatter.formatLines(pages.get(1), null, TestServer.SERVER).get(4).getSiblings().get(0);
        assertEquals("/fly 'player' ", fly.getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GREEN), fly.getStyle().getColor());
        assertEquals("Toggle flight for yourself or others.",
                ((HoverEvent.ShowText) fly.getStyle().getHoverEvent()).value().getString());
        // SuggestCommand puts /fly into the chat box without running it.
        assertEquals(new ClickEvent.SuggestCommand("/fly"), fly.getStyle().getClickEvent());

        List<Component> link = MessageFormatter.formatLines(pages.get(0), null, TestServer.SERVER).get(20).getSiblings();
        assertEquals("[BasicsMod Help Link]", link.get(1).getString());
        assertEquals(new ClickEvent.OpenUrl(URI.create("https://chat.example/invite")), link.get(1).getStyle().getClickEvent());
    }

}
