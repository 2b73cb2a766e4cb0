// Stand-in for Minecraft's MenuType: the kind of window a menu shows.
package net.minecraft.world.inventory;

public record MenuType<T extends AbstractContainerMenu>(String id) {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("minecraft:generic_9x3");
    public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>("minecraft:generic_9x5");
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>("minecraft:crafting");
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("minecraft:anvil");
}
