/*
 * Runs the mod's player commands on the shared test server as players built with chosen permission
 * nodes, then asserts both the reply text and the changed player or world state. Each test uses
 * its own player names, so nodes granted in one test do not carry into another. The repair-cost
 * test rewrites the config through costs and deletes the file afterwards. left and shown turn
 * state and console output into strings, so one assertion can check several values at once.
 */
package me.andy.basicsmodplus.commands;

import static me.andy.basicsmodplus.TestServer.SERVER;
import static me.andy.basicsmodplus.TestServer.player;
import static me.andy.basicsmodplus.TestServer.run;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.andy.basicsmodplus.config.ModConfigPlus;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.WeatherData;

import org.junit.jupiter.api.Test;

class PlusCommandsTest {
    /**
     * Relative to the working directory; costs writes it and the repair-cost test deletes it in
     * its finally block.
     */
    private static final Path CONFIG = Path.of("config/basicsmod/main_configplus.json");

    /**
     * Writes a full repair config and reloads it: the command cost gives the player one stone,
     * FIXED item mode asks for 2 diamonds, and the XP amount is 5. The doubled %% in the text
     * block becomes a single % after formatted, so the JSON holds the literal %player%
     * placeholder.
     */
    private static void costs(boolean command, String itemMode, boolean xp, String xpMode) throws IOException {
        Files.writeString(CONFIG, """
                {"repair": {"commandCost": {"enabled": %s, "command": "give %%player%% stone 1"},
                "itemCost": {"mode": "%s", "fixedItem": "minecraft:diamond", "fixedAmount": 2},
                "xpCost": {"enabled": %s, "mode": "%s", "amount": 5}}, "itemEdit": {"unsafeEnchantments": false}}
                """.formatted(command, itemMode, xp, xpMode));
        // Reloads so that the next /repair uses the costs just written.
        ModConfigPlus.loadConfig();
    }

    // The tool's damage, then the levels, diamonds, iron ingots and stone left.
    private static String left(ServerPlayer p, ItemStack tool) {
        // For example, "100 7 1 0 0" means damage 100, level 7, one diamond, no iron and no stone.
        return tool.getDamageValue() + " " + p.experienceLevel + " " + p.getInventory().countItem(Items.DIAMOND) + " "
                + p.getInventory().countItem(Items.IRON_INGOT) + " " + p.getInventory().countItem(Items.STONE);
    }

    // What the console shows of the player, such as an opened window's title.
    private static String shown(ServerPlayer p, String command) {
        // Swaps System.out for a buffer while the command runs, and the finally restores the real
        // stream even if run throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            run(p, command);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void flyTogglesOthersClearsFlyingAndNeedsItsNodes() {
        ServerPlayer c = player("PcFly", "basicsmod.fly", "basicsmod.fly.others");
        ServerPlayer t = player("PcFly2", "basicsmod.fly");
        // The caster holds fly.others, so it can toggle flight for another player.
        assertEquals("Flight mode enabled for PcFly2.", run(c, "/fly PcFly2"));
        assertTrue(t.getAbilities().mayfly);
        // Flying is set on, so the disable step must clear flying as well as mayfly.
        t.getAbilities().flying = true;
        assertEquals("Flight mode disabled for PcFly2.", run(c, "/fly PcFly2"));
        assertFalse(t.getAbilities().mayfly || t.getAbilities().flying);
        // The target lacks fly.others, so the command rejects the player-name argument.
        assertTrue(run(t, "/fly PcFly").startsWith("Incorrect argument"));
        Permissions.revoke("PcFly2", "basicsmod.fly");
        // Once the base node is revoked, the player no longer sees /fly at all.
        assertTrue(run(t, "/fly").startsWith("Unknown"));
        // The caster never toggled itself, and the target was toggled on and then off.
        assertFalse(c.getAbilities().mayfly || t.getAbilities().mayfly);
    }

    @Test
    void hatWearsOneHeldItemAndGivesBackOrDropsTheOldHat() {
        ServerPlayer c = player("PcHat", "basicsmod.hat", "basicsmod.hat.others");
        assertEquals("You must be holding an item to use it as a hat.", run(c, "/hat"));
        // Slot 0 is the held slot here, so the player holds a stack of 3 stone.
        c.getInventory().setItem(0, new ItemStack(Items.STONE, 3));
        c.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        assertEquals("Hat equipped!", run(c, "/hat"));
        // Only one stone goes on the head; the other 2 stay in hand and the old helmet returns to
        // the inventory.
        assertEquals("1 minecraft:stone", c.getItemBySlot(EquipmentSlot.HEAD).toString());
        assertEquals(2, c.getMainHandItem().getCount());
        assertEquals(1, c.getInventory().countItem(Items.DIAMOND_HELMET));

        ServerPlayer t = player("PcHat2");
        t.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_CHESTPLATE));
        // Fills all 36 slots of the caster, which is where the target's old hat would go. The held
        // stack is now 64, and one of those becomes the new hat.
        for (int i = 0; i < 36; i++) c.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        assertEquals("Your inventory was full, so the old hat was dropped.\nHat equipped!", run(c, "/hat PcHat2"));
        assertEquals("1 minecraft:stone", t.getItemBySlot(EquipmentSlot.HEAD).toString());
        // The dropped hat appears at the caster's eye position, not the target's.
        assertTrue(SERVER.overworld().getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().is(Items.LEATHER_CHESTPLATE) && e.position().equals(c.getEyePosition())));
    }

    @Test
    void feedFillsFoodAndSaturation() {
        ServerPlayer p = player("PcFeed", "basicsmod.feed");
        p.getFoodData().setFoodLevel(3);
        p.getFoodData().setSaturation(0.0f);
        assertEquals("Fed PcFeed.", run(p, "/feed"));
        assertEquals(20, p.getFoodData().getFoodLevel());
        // Feeding sets both food and saturation, not just the food bar.
        assertEquals(5.0f, p.getFoodData().getSaturationLevel());
    }

    @Test
    void healRestoresAndItsNodesClearEffectsOrAddBuffs() {
        ServerPlayer p = player("PcHeal", "basicsmod.heal");
        p.hurt(15.0f);
        p.getFoodData().setFoodLevel(2);
        p.setRemainingFireTicks(100);
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        assertEquals("Healed PcHeal.", run(p, "/heal"));
        assertEquals(20.0f, p.getHealth());
        assertEquals(20, p.getFoodData().getFoodLevel());
        assertFalse(p.isOnFire());
        // Without basicsmod.heal.effect, healing leaves potion effects in place.
        assertTrue(p.hasEffect(MobEffects.POISON));
        Permissions.grant("PcHeal", "basicsmod.heal.effect");
        run(p, "/heal");
        assertTrue(p.getActiveEffects().isEmpty());
        Permissions.grant("PcHeal", "basicsmod.heal.extra");
        run(p, "/heal");
        // The assertion compares an ordered list, so it also checks the order of the four buffs.
        assertEquals(List.of(MobEffects.REGENERATION, MobEffects.RESISTANCE, MobEffects.FIRE_RESISTANCE, MobEffects.ABSORPTION),
                p.getActiveEffects().stream().map(MobEffectInstance::getEffect).toList());
    }

    @Test
    void extinguishPutsOutFireOrSaysThereIsNone() {
        ServerPlayer p = player("PcExt", "basicsmod.extinguish");
        assertEquals("PcExt is not on fire.", run(p, "/ext"));
        p.setRemainingFireTicks(100);
        assertEquals("Extinguished PcExt.", run(p, "/ext"));
        assertFalse(p.isOnFire());
    }

    @Test
    void condenseMakesBlocksOfNinesAndAllAddsTheExtras() {
        ServerPlayer p = player("PcCond", "basicsmod.condense");
        assertEquals("No items to condense in your inventory.", run(p, "/condense"));
        // With 20 diamonds, two blocks use 18 and 2 diamonds remain. Nine kelp stay as they are
        // until "all" is used.
        p.getInventory().add(new ItemStack(Items.DIAMOND, 20));
        p.getInventory().add(new ItemStack(Items.DRIED_KELP, 9));
        assertEquals("Condensed items into 2 block(s).", run(p, "/condense"));
        assertEquals(2, p.getInventory().countItem(Items.DIAMOND));
        assertEquals(2, p.getInventory().countItem(Items.DIAMOND_BLOCK));
        // Without condense.all, the "all" argument is rejected.
        assertTrue(run(p, "/condense all").startsWith("Incorrect argument"));
        Permissions.grant("PcCond", "basicsmod.condense.all");
        assertEquals("Condensed items into 1 block(s).", run(p, "/condense all"));
        assertEquals(1, p.getInventory().countItem(Items.DRIED_KELP_BLOCK));
        // With no room left, the new block is dropped rather than lost.
        for (int i = 0; i < 35; i++) p.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        // Slots 0–34 are overwritten, which wipes the earlier diamonds and blocks. Ten diamonds
        // make one block and leave 1 diamond in slot 35, so no slot can take the block.
        p.getInventory().setItem(35, new ItemStack(Items.DIAMOND, 10));
        assertEquals("Condensed items into 1 block(s).", run(p, "/condense"));
        assertTrue(SERVER.overworld().getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().is(Items.DIAMOND_BLOCK) && e.position().equals(p.getEyePosition())));
    }

    @Test
    void repairMendsTheHeldToolAndNamesWhatItCannotRepair() {
        ServerPlayer p = player("PcRep", "basicsmod.repair");
        assertEquals("You must be holding an item to repair.", run(p, "/repair"));
        p.getInventory().setItem(0, new ItemStack(Items.STONE));
        // Stone has no durability, so it is refused before any other check.
        assertEquals("This item cannot be repaired.", run(p, "/repair"));
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        p.getInventory().setItem(0, sword);
        assertEquals("This item is already fully repaired.", run(p, "/repair"));
        sword.setDamageValue(100);
        assertEquals("Your item has been repaired.", run(p, "/repair"));
        assertEquals(0, sword.getDamageValue());
    }

    @Test
    void repairChecksEachCostBeforeTakingAnyAndFreeSkipsThem() throws IOException {
        ServerPlayer p = player("PcCost", "basicsmod.repair");
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.setDamageValue(100);
        p.getInventory().setItem(0, sword);
        try {
            // Turns on all three costs: the stone-giving command, 2 diamonds, and 5 levels.
            costs(true, "FIXED", true, "FIXED_AMOUNT");
            p.experienceLevel = 4;
            // With 4 levels and no diamonds, the XP shortfall is reported first.
            assertEquals("You need at least 5 experience levels to repair this.", run(p, "/repair"));
            p.experienceLevel = 7;
            p.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 1));
            assertEquals("You need 2x Diamond to repair this.", run(p, "/repair"));
            // After the refused attempt, damage, levels and items are all unchanged.
            assertEquals("100 7 1 0 0", left(p, sword));
            p.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 3));
            assertEquals("Your item has been repaired.", run(p, "/repair"));
            // Repairing took 5 of 7 levels and 2 of 3 diamonds, and the command cost gave one
            // stone.
            assertEquals("0 2 1 0 1", left(p, sword));

            // 100 of 250 damage costs ceil(0.4 * 3) = 2 iron ingots.
            costs(false, "DYNAMIC_MATERIAL", true, "ANVIL_EQUIVALENT");
            sword.setDamageValue(100);
            // A repair cost of 3 sets the anvil-equivalent XP price at 3 levels. The player has 2
            // left, so the first attempt fails on XP.
            sword.set(DataComponents.REPAIR_COST, 3);
            p.getInventory().setItem(3, new ItemStack(Items.IRON_INGOT, 1));
            assertEquals("You need at least 3 experience levels to repair this.", run(p, "/repair"));
            p.experienceLevel = 3;
            assertEquals("You need 2x Iron Ingot to repair this.", run(p, "/repair"));
            p.getInventory().setItem(3, new ItemStack(Items.IRON_INGOT, 3));
            assertEquals("Your item has been repaired.", run(p, "/repair"));
            // Levels fall 3 to 0 and ingots 3 to 1; the diamond and stone are untouched because
            // those costs are off.
            assertEquals("0 0 1 1 1", left(p, sword));
            // Without its repairable component the sword has no material for DYNAMIC_MATERIAL
            // mode. Setting 3 levels lets the check get past the XP cost to reach it.
            sword.remove(DataComponents.REPAIRABLE);
            sword.setDamageValue(100);
            p.experienceLevel = 3;
            assertEquals("This item does not have a standard repair material.", run(p, "/repair"));

            Permissions.grant("PcCost", "basicsmod.repair.free");
            costs(true, "FIXED", true, "FIXED_AMOUNT");
            assertEquals("Your item has been repaired.", run(p, "/repair"));
            // With repair.free every cost is skipped, even with all three turned on: levels stay 3
            // and no stone is given.
            assertEquals("0 3 1 1 1", left(p, sword));
        } finally {
            // Deletes the written config and reloads, so later tests do not inherit these costs.
            Files.delete(CONFIG);
            ModConfigPlus.loadConfig();
        }
    }

    @Test
    void smiteStrikesAtTheTargetsEyesAndAllStrikesEveryone() {
        ServerPlayer c = player("PcSmite", "basicsmod.smite");
        ServerPlayer t = player("PcSmite2");
        // Moves the target away from the caster, so its eye position clearly marks where the bolt
        // landed.
        t.setPos(100, 70, 100);
        // The same list is read before and after /smite all, so the size check relies on it
        // showing entities added later.
        var entities = SERVER.overworld().getAllEntities();
        assertEquals("Smote PcSmite2", run(c, "/smite PcSmite2"));
        assertTrue(entities.stream().anyMatch(e -> e instanceof LightningBolt && e.position().equals(t.getEyePosition())));
        // Without basicsmod.smites, "all" is read as a player name and matches nobody.
        assertEquals("No player was found", run(c, "/smite all"));
        Permissions.grant("PcSmite", "basicsmod.smites");
        int before = entities.size();
        assertEquals("Smote all players.", run(c, "/smite all"));
        // One bolt is added per online player, including players left online by other tests.
        assertEquals(before + SERVER.getPlayerList().getPlayers().size(), entities.size());
        assertTrue(entities.get(before) instanceof LightningBolt);
    }

    @Test
    void timeCommandsSetTheOverworldClock() {
        ServerPlayer p = player("PcTime", "basicsmod.time");
        long was = SERVER.overworld().getOverworldClockTime();
        try {
            // Each entry pairs a command with the clock tick it should set, for example "noon
            // 6000".
            for (String name : List.of("day 1000", "night 13000", "noon 6000", "midnight 18000")) {
                String time = name.split(" ")[0];
                assertEquals("Time set to " + time + ".", run(p, "/" + time));
                assertEquals(name, time + " " + SERVER.overworld().getOverworldClockTime());
            }
        } finally {
            // Restores the saved clock so other tests start from the earlier time.
            SERVER.clockManager().setTotalTicks(ServerLevel.OVERWORLD_CLOCK, was);
        }
    }

    @Test
    void weatherCommandsSetTheWeatherData() {
        ServerPlayer p = player("PcWeather", "basicsmod.weather");
        WeatherData weather = SERVER.overworld().getWeatherData();
        // Each entry reads "command: reply clearTime rainTime thunderTime raining thundering";
        // /sun replies with "clear".
        for (String expected : List.of("thunder: Weather set to thunder. 0 6000 6000 true true",
                "rain: Weather set to rain. 0 6000 6000 true false", "sun: Weather set to clear. 6000 0 0 false false")) {
            String name = expected.split(":")[0];
            assertEquals(expected, name + ": " + run(p, "/" + name) + " " + weather.getClearWeatherTime() + " "
                    + weather.getRainTime() + " " + weather.getThunderTime() + " " + weather.isRaining() + " " + weather.isThundering());
        }
    }

    @Test
    void workbenchAndEnderChestOpenTheirMenus() {
        ServerPlayer p = player("PcMenu", "basicsmod.workbench", "basicsmod.enderchest");
        for (String command : List.of("/wb", "/workbench")) {
            // The opened-window title is printed to the console, which shown captures.
            assertTrue(shown(p, command).contains("(opened \"Crafting Table\""));
            // No crafting table stands there, yet the menu stays open.
            SERVER.tickServer();
            assertTrue(p.containerMenu instanceof CraftingMenu);
        }
        for (String command : List.of("/ec", "/enderchest")) {
            // 63 slots are the 27 of the ender chest plus the player's 36 inventory slots.
            assertTrue(shown(p, command).contains("(opened \"Ender Chest\", 63 slots)"));
            // assertSame checks that the menu is backed by this player's own ender chest
            // container.
            assertSame(p.getEnderChestInventory(), ((ChestMenu) p.containerMenu).getContainer());
        }
    }

    @Test
    void cooldownTakesTheLowestGrantAndZeroMeansNone() {
        // The player holds both 9 and 5; the lower one sets a five-minute wait.
        ServerPlayer p = player("PcCool", "basicsmod.heal", "basicsmod.healc.9", "basicsmod.healc.5");
        assertEquals("Healed PcCool.", run(p, "/heal"));
        // Within the same millisecond the full five minutes are left.
        assertTrue(run(p, "/heal").matches("You must wait (4m 59s|5m 0s) before using /heal again\\."));
        // Among the grants, 0 is the lowest, so heal has no cooldown and the second use succeeds.
        ServerPlayer q = player("PcCool2", "basicsmod.heal", "basicsmod.healc.5", "basicsmod.healc.0");
        assertEquals("Healed PcCool2.", run(q, "/heal"));
        assertEquals("Healed PcCool2.", run(q, "/heal"));
    }
}
