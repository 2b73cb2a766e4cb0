// Stand-in for Minecraft's set of copper block items: the copper block in each weathering stage.
package net.minecraft.world.item;

public record CopperItems(Weathering weathering) {
    public record Weathering(Item unaffected) {}
}
