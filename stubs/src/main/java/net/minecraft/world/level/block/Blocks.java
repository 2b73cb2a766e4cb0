// Stand-in for Minecraft's Blocks: air and the sign; Items registers the block of each block item.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block OAK_SIGN = register("oak_sign", new SignBlock());

    public static Block register(String id, Block block) {
        BuiltInRegistries.BLOCK.register(id, block);
        return block;
    }
}
