// Stand-in for Minecraft's ServerboundSignUpdatePacket: the lines a player typed into a sign's editor.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.SignTextSlot;

public record ServerboundSignUpdatePacket(BlockPos pos, SignTextSlot slot, List<String> lines) {}
