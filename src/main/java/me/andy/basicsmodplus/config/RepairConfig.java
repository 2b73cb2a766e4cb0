package me.andy.basicsmodplus.config;

/**
 * Each cost source is configured separately; the defaults leave all three disabled.
 */
public record RepairConfig(
        CommandCost commandCost,
        ItemCost itemCost,
        XpCost xpCost
) {
    /**
     * Provides a default instance of the repair configuration.
     * @return A default RepairConfig object.
     */
    public static RepairConfig createDefault() {
        return new RepairConfig(
                new CommandCost(false, "eco take %player% 500"),
                new ItemCost(ItemCost.Mode.DISABLED, "minecraft:diamond", 2),
                new XpCost(false, XpCost.Mode.FIXED_AMOUNT, 5)
        );
    }

    // --- Nested Records and Enums for the cost settings ---

    public record CommandCost(boolean enabled, String command) {}

    /**
     * Mode is read from its enum name in JSON; an unknown name makes the load fall back to
     * defaults.
     */
    public record ItemCost(Mode mode, String fixedItem, int fixedAmount) {
        public enum Mode { DISABLED, FIXED, DYNAMIC_MATERIAL }
    }

    public record XpCost(boolean enabled, Mode mode, int amount) {
        public enum Mode { FIXED_AMOUNT, ANVIL_EQUIVALENT }
    }
}
