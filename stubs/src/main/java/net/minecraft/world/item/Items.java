// Stand-in for Minecraft's Items: vanilla items the mod names, tools and armour with durability and repair
// materials, and potions, registered by id.
package net.minecraft.world.item;

import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(64));
    public static final Item DIAMOND = register("diamond", new Item(64));
    public static final Item EMERALD = register("emerald", new Item(64));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(64));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(64));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(64));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(64));
    public static final Item REDSTONE = register("redstone", new Item(64));
    public static final Item COAL = register("coal", new Item(64));
    public static final Item WHEAT = register("wheat", new Item(64));
    public static final Item RAW_IRON = register("raw_iron", new Item(64));
    public static final Item RAW_GOLD = register("raw_gold", new Item(64));
    public static final Item RAW_COPPER = register("raw_copper", new Item(64));
    public static final Item DRIED_KELP = register("dried_kelp", new Item(64));
    public static final Item NETHER_WART = register("nether_wart", new Item(64));
    static {
        register("leather", new Item(64));
        register("stick", new Item(64));
        register("nether_star", new Item(64));
        register("oak_planks", new Item(64));
        register("phantom_membrane", new Item(64));
        register("gray_stained_glass_pane", new Item(64));
        register("glass_pane", new Item(64));
        register("arrow", new Item(64));
        register("apple", new Item(64));
        register("bread", new Item(64));
    }
    public static final Item DIAMOND_BLOCK = blockItem("diamond_block");
    public static final Item EMERALD_BLOCK = blockItem("emerald_block");
    public static final Item IRON_BLOCK = blockItem("iron_block");
    public static final Item GOLD_BLOCK = blockItem("gold_block");
    public static final CopperItems COPPER_BLOCK = new CopperItems(new CopperItems.Weathering(blockItem("copper_block")));
    public static final Item LAPIS_BLOCK = blockItem("lapis_block");
    public static final Item REDSTONE_BLOCK = blockItem("redstone_block");
    public static final Item COAL_BLOCK = blockItem("coal_block");
    public static final Item HAY_BLOCK = blockItem("hay_block");
    public static final Item RAW_IRON_BLOCK = blockItem("raw_iron_block");
    public static final Item RAW_GOLD_BLOCK = blockItem("raw_gold_block");
    public static final Item RAW_COPPER_BLOCK = blockItem("raw_copper_block");
    public static final Item DRIED_KELP_BLOCK = blockItem("dried_kelp_block");
    public static final Item NETHER_WART_BLOCK = blockItem("nether_wart_block");
    public static final Item STONE = blockItem("stone");
    static {
        blockItem("dirt");
        blockItem("grass_block");
        blockItem("oak_log");
    }
    public static final Item OAK_SIGN = blockItem("oak_sign");
    static {
        blockItem("chest");
        blockItem("crafting_table");
        blockItem("anvil");
        // Only oak planks repair wooden tools here, while vanilla accepts any planks from its
        // wooden tool materials tag.
        register("wooden_sword", tool(59, "oak_planks"));
        register("wooden_pickaxe", tool(59, "oak_planks"));
        register("wooden_axe", tool(59, "oak_planks"));
        register("wooden_shovel", tool(59, "oak_planks"));
        register("wooden_hoe", tool(59, "oak_planks"));
        // Stone tools get no repair material here, unlike vanilla, where blocks in the stone tool
        // materials tag repair them in an anvil.
        register("stone_sword", tool(131, null));
        register("stone_pickaxe", tool(131, null));
        register("stone_axe", tool(131, null));
        register("stone_shovel", tool(131, null));
        register("stone_hoe", tool(131, null));
    }
    public static final Item IRON_SWORD = register("iron_sword", tool(250, "iron_ingot"));
    static {
        register("iron_pickaxe", tool(250, "iron_ingot"));
        register("iron_axe", tool(250, "iron_ingot"));
        register("iron_shovel", tool(250, "iron_ingot"));
        register("iron_hoe", tool(250, "iron_ingot"));
        register("golden_sword", tool(32, "gold_ingot"));
        register("golden_pickaxe", tool(32, "gold_ingot"));
        register("golden_axe", tool(32, "gold_ingot"));
        register("golden_shovel", tool(32, "gold_ingot"));
        register("golden_hoe", tool(32, "gold_ingot"));
    }
    public static final Item DIAMOND_SWORD = register("diamond_sword", tool(1561, "diamond"));
    static {
        register("diamond_pickaxe", tool(1561, "diamond"));
        register("diamond_axe", tool(1561, "diamond"));
        register("diamond_shovel", tool(1561, "diamond"));
        register("diamond_hoe", tool(1561, "diamond"));
        register("leather_helmet", tool(55, "leather"));
    }
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", tool(80, "leather"));
    static {
        register("leather_leggings", tool(75, "leather"));
        register("leather_boots", tool(65, "leather"));
        register("iron_helmet", tool(165, "iron_ingot"));
        register("iron_chestplate", tool(240, "iron_ingot"));
        register("iron_leggings", tool(225, "iron_ingot"));
        register("iron_boots", tool(195, "iron_ingot"));
        register("golden_helmet", tool(77, "gold_ingot"));
        register("golden_chestplate", tool(112, "gold_ingot"));
        register("golden_leggings", tool(105, "gold_ingot"));
        register("golden_boots", tool(91, "gold_ingot"));
    }
    public static final Item DIAMOND_HELMET = register("diamond_helmet", tool(363, "diamond"));
    static {
        register("diamond_chestplate", tool(528, "diamond"));
        register("diamond_leggings", tool(495, "diamond"));
        register("diamond_boots", tool(429, "diamond"));
        register("bow", tool(384, null));
        register("shears", tool(238, null));
        register("elytra", tool(432, "phantom_membrane"));
        // As with wooden tools, only oak planks repair the shield here, where vanilla takes any
        // planks.
        register("shield", tool(336, "oak_planks"));
    }
    public static final Item POTION = register("potion", potion());
    static {
        register("splash_potion", potion());
        register("tipped_arrow", potion());
    }

    private static Item register(String id, Item item) {
        BuiltInRegistries.ITEM.register(id, item);
        return item;
    }

    private static Item blockItem(String id) {
        if (BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(id)) == null) Blocks.register(id, new Block());
        return register(id, new Item(64));
    }

    private static Item tool(int durability, String material) {
        Item item = new Item(1).with(DataComponents.MAX_DAMAGE, durability).with(DataComponents.DAMAGE, 0);
        if (material != null) {
            item.with(DataComponents.REPAIRABLE, new Repairable(HolderSet.direct(
                    BuiltInRegistries.ITEM.get(Identifier.withDefaultNamespace(material)).orElseThrow())));
        }
        return item;
    }

    private static Item potion() {
        return new Item(1).with(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
    }
}
