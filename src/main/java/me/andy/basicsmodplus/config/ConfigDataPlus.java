package me.andy.basicsmodplus.config;

/**
 * The root of the main config file, serialised by Gson; each component is one top-level JSON
 * section.
 */
public record ConfigDataPlus(
        RepairConfig repair,
        ItemEditConfig itemEdit
) {
    /**
     * Provides a default instance of the configuration.
     * @return A default ConfigDataPlus object.
     */
    public static ConfigDataPlus createDefault() {
        return new ConfigDataPlus(
                RepairConfig.createDefault(),
                ItemEditConfig.createDefault()
        );
    }

    /**
     * Record for settings related to the item editor.
     */
    public record ItemEditConfig(
            boolean unsafeEnchantments
    ) {
        public static ItemEditConfig createDefault() {
            // Unsafe enchantments stay off unless the file turns them on.
            return new ItemEditConfig(false);
        }
    }
}
