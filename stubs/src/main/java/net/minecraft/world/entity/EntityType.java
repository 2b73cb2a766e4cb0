// Stand-in for Minecraft's EntityType: a kind of entity.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String id) {}
