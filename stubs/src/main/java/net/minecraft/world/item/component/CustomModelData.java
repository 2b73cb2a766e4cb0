// Stand-in for Minecraft's CustomModelData: values a resource pack picks item models by.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {}
