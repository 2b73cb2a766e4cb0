/*
 * Runs /itemedit through the server's command dispatcher as a player holding an item, and checks
 * both the reply and the components left on the stack. The tests cover the permission nodes, lore
 * lines by number, glint toggling, enchantments with their level cap and the config's unsafe
 * override, colours on potions and dyed items, potion effects, model data, clearing, and
 * attributes including durability and unbreakable. The holding helper gives each test a fresh
 * stack in the main hand under a player name of its own.
 */
package me.andy.basicsmodplus.commands;

import static me.andy.basicsmodplus.TestServer.SERVER;
import static me.andy.basicsmodplus.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.suggestion.Suggestion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.andy.basicsmodplus.TestServer;
import me.andy.basicsmodplus.config.ModConfigPlus;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.junit.jupiter.api.Test;

class ItemEditingCommandsTest {
    private static ServerPlayer holding(String name, Item item, String... nodes) {
        ServerPlayer player = TestServer.player(name, nodes);
        // Setting the slot replaces anything held before; Items.AIR leaves the hand empty.
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
        return player;
    }

    @Test
    void namesTheHeldItemThroughTheRegisteredCommand() {
        ServerPlayer player = holding("Ie1", Items.IRON_SWORD, "basicsmod.itemedits");
        assertEquals("Item name set.", run(player, "/itemedit name &cBlade"));
        assertEquals("Blade", player.getMainHandItem().getHoverName().getString());
    }

    @Test
    void permissionRulesAndEmptyHand() {
        ServerPlayer none = holding("Ie2a", Items.IRON_SWORD);
        // With no node the root itself is hidden, so the dispatcher reports an unknown command
        // instead of a permission message.
        assertTrue(run(none, "/itemedit glint").startsWith("Unknown command"));
        ServerPlayer namer = holding("Ie2b", Items.IRON_SWORD, "basicsmod.itemedit.name");
        // The name node makes the root visible, but glint is refused when it runs, with its own
        // message.
        assertEquals("You don't have permission for this itemedit subcommand.", run(namer, "/itemedit glint"));
        // The per-attribute node alone shows the root and allows only that attribute.
        ServerPlayer armorer = holding("Ie2c", Items.IRON_SWORD, "basicsmod.itemedit.attribute.armor");
        assertEquals("Attribute armor = 5.0.", run(armorer, "/itemedit attribute armor 5"));
        assertEquals("You don't have permission for this itemedit subcommand.", run(armorer, "/itemedit attribute luck 1"));
        // The bare basicsmod.itemedit node reaches info, which then fails on the empty hand.
        ServerPlayer legacy = holding("Ie2d", Items.AIR, "basicsmod.itemedit");
        assertEquals("You must be holding an item.", run(legacy, "/itemedit info"));
    }

    @Test
    void loreLinesAndGlint() {
        ServerPlayer player = holding("Ie3", Items.IRON_SWORD, "basicsmod.itemedits");
        run(player, "/itemedit lore add &7One");
        run(player, "/itemedit lore add Two");
        assertEquals("Lore line 2 set.", run(player, "/itemedit lore setline 2 &aZwei"));
        assertEquals("Invalid line number.", run(player, "/itemedit lore setline 3 x"));
        assertEquals("Lore line 1 removed.", run(player, "/itemedit lore remline 1"));
        assertEquals("Invalid line number.", run(player, "/itemedit lore remline 2"));
        // The stack is edited in place, so this reference also shows the later clear and glint
        // changes.
        ItemStack stack = player.getMainHandItem();
        assertEquals(List.of("Zwei"), stack.get(DataComponents.LORE).lines().stream().map(Component::getString).toList());
        assertEquals("Lore cleared.", run(player, "/itemedit lore clear"));
        // Clearing removes the LORE component itself rather than leaving an empty list.
        assertNull(stack.get(DataComponents.LORE));
        assertEquals("Glint added.", run(player, "/itemedit glint"));
        // The second toggle sets the override to false rather than removing the component.
        assertEquals("Glint removed.", run(player, "/itemedit glint"));
        assertEquals(false, stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
    }

    @Test
    void enchantLevelsIdsInfoAndSuggestions() throws Exception {
        ServerPlayer player = holding("Ie4", Items.DIAMOND_SWORD, "basicsmod.itemedits");
        // A bare id is read in the minecraft namespace.
        assertEquals("Enchantment applied: minecraft:sharpness 5.", run(player, "/itemedit enchant sharpness 5"));
        run(player, "/itemedit enchant unbreaking 3");
        // With unsafe enchantments off, a level over the enchantment's maximum is refused.
        assertTrue(run(player, "/itemedit enchant sharpness 6").startsWith("Level 6 exceeds max 5."));
        assertEquals("Unknown enchantment: minecraft:sharp", run(player, "/itemedit enchant sharp 1"));
        // An id with capitals is rejected as invalid before any lookup, so its message differs
        // from the unknown one above.
        assertEquals("Invalid enchantment ID: minecraft:Sharpness", run(player, "/itemedit enchant Sharpness 1"));
        String info = run(player, "/itemedit info");
        // Info shows durability as remaining over maximum, and lists each enchantment indented
        // under its heading.
        assertTrue(info.contains("ID: minecraft:diamond_sword\nCount: 1\nDurability: 1561/1561\n"
                + "Enchantments:\n  - minecraft:sharpness 5\n  - minecraft:unbreaking 3"), info);
        // Level 0 removes the enchantment, leaving only sharpness.
        assertEquals("Enchantment removed.", run(player, "/itemedit enchant unbreaking 0"));
        assertEquals(1, player.getMainHandItem().get(DataComponents.ENCHANTMENTS).entrySet().size());

        Path config = Path.of("config/basicsmod/main_configplus.json");
        String saved = Files.readString(config);
        // The replace needs the exact written text, and loadConfig rereads the file so the command
        // sees the change at once.
        Files.writeString(config, saved.replace("\"unsafeEnchantments\": false", "\"unsafeEnchantments\": true"));
        ModConfigPlus.loadConfig();
        try {
            // With unsafe enchantments on, level 10 goes past the cap of 5.
            assertEquals("Enchantment applied: minecraft:sharpness 10.", run(player, "/itemedit enchant sharpness 10"));
        } finally {
            // The file is restored in finally so other tests keep the default cap even if the
            // check above fails.
            Files.writeString(config, saved);
            ModConfigPlus.loadConfig();
        }

        var dispatcher = SERVER.getCommands().getDispatcher();
        // Suggestions are asked for an empty enchantment argument after the trailing space.
        List<String> suggested = dispatcher.getCompletionSuggestions(dispatcher.parse("itemedit enchant ",
                player.createCommandSourceStack())).join().getList().stream().map(Suggestion::getText).toList();
        // The expected list is every registered enchantment path without its namespace, sorted.
        assertEquals(SERVER.registryAccess().lookup(Registries.ENCHANTMENT).orElseThrow().listElementIds()
                .map(key -> key.identifier().getPath()).sorted().toList(), suggested);
    }

    @Test
    void colorOnDyedAndPotionItems() {
        ServerPlayer player = holding("Ie5", Items.POTION, "basicsmod.itemedits");
        // The name red gives the chat colour red, 0xFF5555.
        assertEquals("Color set to #FF5555.", run(player, "/itemedit color red"));
        // &# followed by six hex digits gives that RGB value directly; here green is 0x00FF00.
        assertEquals("Color set to #00FF00.", run(player, "/itemedit color &#00ff00"));
        assertEquals(0x00FF00, player.getMainHandItem().get(DataComponents.POTION_CONTENTS).customColor().orElseThrow());
        // &l is a format code, not a colour, so it is refused.
        assertTrue(run(player, "/itemedit color &l").startsWith("Invalid color code: &l."));
        assertTrue(run(player, "/itemedit color nope").startsWith("Invalid color: 'nope'."));
        // Once the potion also has a dyed colour, the next colour command writes there; &4, dark
        // red, is 0xAA0000.
        player.getMainHandItem().set(DataComponents.DYED_COLOR, new DyedItemColor(0));
        assertEquals("Color set to #AA0000.", run(player, "/itemedit color &4"));
        assertEquals(new DyedItemColor(0xAA0000), player.getMainHandItem().get(DataComponents.DYED_COLOR));
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // An iron sword has neither a dye nor potion contents to colour.
        assertTrue(run(player, "/itemedit color red").startsWith("This item doesn't support color."));
    }

    @Test
    void effectModelAndClear() {
        ServerPlayer player = holding("Ie6", Items.POTION, "basicsmod.itemedits");
        // Amplifier 1 is shown as x2, and 30 seconds become 600 ticks at 20 ticks a second.
        assertEquals("Potion effect added: minecraft:speed x2 for 30s.", run(player, "/itemedit effect speed 1 30"));
        assertEquals(List.of(new MobEffectInstance(MobEffects.SPEED, 600, 1)),
                player.getMainHandItem().get(DataComponents.POTION_CONTENTS).customEffects());
        assertEquals("Unknown effect: minecraft:fast", run(player, "/itemedit effect fast 1 30"));
        assertEquals("Custom model data set to 7.", run(player, "/itemedit model 7"));
        // Model data is stored as a float, so info shows 7.0.
        assertTrue(run(player, "/itemedit info").endsWith("Model Data: 7.0"));
        assertEquals("Cleared model.", run(player, "/itemedit clear model"));
        assertEquals("Cleared effect.", run(player, "/itemedit clear effect"));
        // Clearing removes the whole component, not just its values.
        assertFalse(player.getMainHandItem().has(DataComponents.CUSTOM_MODEL_DATA));
        assertFalse(player.getMainHandItem().has(DataComponents.POTION_CONTENTS));
        // Only the listed clear targets are accepted.
        assertTrue(run(player, "/itemedit clear glint").startsWith("Unknown target: glint."));
    }

    @Test
    void attributesReplaceAndPseudoAttributes() {
        ServerPlayer player = holding("Ie7", Items.IRON_SWORD, "basicsmod.itemedits");
        // The attribute name is matched without regard to case; the reply echoes it as typed, but
        // the modifier id is lowercased in the basicsmodplus namespace.
        assertEquals("Attribute Armor = 2.0.", run(player, "/itemedit attribute Armor 2"));
        run(player, "/itemedit attribute attack_damage 5");
        // Setting the same attribute again replaces its modifier, so there are two entries, not
        // three, still in the order they were first added.
        run(player, "/itemedit attribute attack_damage 7");
        ItemAttributeModifiers.Entry[] entries = player.getMainHandItem().get(DataComponents.ATTRIBUTE_MODIFIERS)
                .modifiers().toArray(new ItemAttributeModifiers.Entry[0]);
        assertEquals(2, entries.length);
        assertEquals("basicsmodplus:armor", entries[0].modifier().id().toString());
        assertEquals(Attributes.ATTACK_DAMAGE, entries[1].attribute());
        assertEquals(7.0, entries[1].modifier().amount());
        // An amount of 0 removes that attribute's modifier.
        run(player, "/itemedit attribute armor 0");
        assertEquals(1, player.getMainHandItem().get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().size());
        // The test expects speed to be refused as an unknown attribute.
        assertEquals("Unknown attribute: speed", run(player, "/itemedit attribute speed 1"));
        // Durability sets the uses left: an iron sword has 250, so 200 left means a damage value
        // of 50.
        assertEquals("Durability set to 200.", run(player, "/itemedit attribute durability 200"));
        assertEquals(50, player.getMainHandItem().getDamageValue());
        assertEquals("Unbreakable enabled.", run(player, "/itemedit attribute unbreakable 1"));
        assertTrue(player.getMainHandItem().has(DataComponents.UNBREAKABLE));
        // Once the item is unbreakable it no longer counts as damageable, so durability is
        // refused.
        assertEquals("This item is not damageable.", run(player, "/itemedit attribute durability 10"));
    }
}
