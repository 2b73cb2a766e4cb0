// Stand-in for Minecraft's Attributes: the vanilla attributes, registered with their defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers 29 attributes with their vanilla defaults; others such as spawn_reinforcements,
 * submerged_mining_speed, sweeping_damage_ratio and water_movement_efficiency are not registered.
 * Only the default is kept, while vanilla also gives each attribute a minimum and maximum, such as
 * 1 to 1024 for max_health, and clamps values to them.
 */
public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = BuiltInRegistries.ATTRIBUTE.register("max_health", new Attribute(20.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = BuiltInRegistries.ATTRIBUTE.register("attack_damage", new Attribute(2.0));
    public static final Holder<Attribute> ATTACK_SPEED = BuiltInRegistries.ATTRIBUTE.register("attack_speed", new Attribute(4.0));
    public static final Holder<Attribute> ATTACK_KNOCKBACK = BuiltInRegistries.ATTRIBUTE.register("attack_knockback", new Attribute(0.0));
    public static final Holder<Attribute> ARMOR = BuiltInRegistries.ATTRIBUTE.register("armor", new Attribute(0.0));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = BuiltInRegistries.ATTRIBUTE.register("armor_toughness", new Attribute(0.0));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = BuiltInRegistries.ATTRIBUTE.register("knockback_resistance", new Attribute(0.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = BuiltInRegistries.ATTRIBUTE.register("movement_speed", new Attribute(0.7));
    public static final Holder<Attribute> FLYING_SPEED = BuiltInRegistries.ATTRIBUTE.register("flying_speed", new Attribute(0.4));
    public static final Holder<Attribute> FOLLOW_RANGE = BuiltInRegistries.ATTRIBUTE.register("follow_range", new Attribute(32.0));
    public static final Holder<Attribute> LUCK = BuiltInRegistries.ATTRIBUTE.register("luck", new Attribute(0.0));
    public static final Holder<Attribute> MAX_ABSORPTION = BuiltInRegistries.ATTRIBUTE.register("max_absorption", new Attribute(0.0));
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = BuiltInRegistries.ATTRIBUTE.register("block_break_speed", new Attribute(1.0));
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = BuiltInRegistries.ATTRIBUTE.register("block_interaction_range", new Attribute(4.5));
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = BuiltInRegistries.ATTRIBUTE.register("entity_interaction_range", new Attribute(3.0));
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = BuiltInRegistries.ATTRIBUTE.register("fall_damage_multiplier", new Attribute(1.0));
    public static final Holder<Attribute> GRAVITY = BuiltInRegistries.ATTRIBUTE.register("gravity", new Attribute(0.08));
    public static final Holder<Attribute> JUMP_STRENGTH = BuiltInRegistries.ATTRIBUTE.register("jump_strength", new Attribute(0.42));
    public static final Holder<Attribute> MINING_EFFICIENCY = BuiltInRegistries.ATTRIBUTE.register("mining_efficiency", new Attribute(0.0));
    public static final Holder<Attribute> MOVEMENT_EFFICIENCY = BuiltInRegistries.ATTRIBUTE.register("movement_efficiency", new Attribute(0.0));
    public static final Holder<Attribute> OXYGEN_BONUS = BuiltInRegistries.ATTRIBUTE.register("oxygen_bonus", new Attribute(0.0));
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = BuiltInRegistries.ATTRIBUTE.register("safe_fall_distance", new Attribute(3.0));
    public static final Holder<Attribute> SCALE = BuiltInRegistries.ATTRIBUTE.register("scale", new Attribute(1.0));
    public static final Holder<Attribute> SNEAKING_SPEED = BuiltInRegistries.ATTRIBUTE.register("sneaking_speed", new Attribute(0.3));
    public static final Holder<Attribute> STEP_HEIGHT = BuiltInRegistries.ATTRIBUTE.register("step_height", new Attribute(0.6));
    public static final Holder<Attribute> EXPLOSION_KNOCKBACK_RESISTANCE = BuiltInRegistries.ATTRIBUTE.register("explosion_knockback_resistance", new Attribute(0.0));
    public static final Holder<Attribute> BURNING_TIME = BuiltInRegistries.ATTRIBUTE.register("burning_time", new Attribute(1.0));
    public static final Holder<Attribute> CAMERA_DISTANCE = BuiltInRegistries.ATTRIBUTE.register("camera_distance", new Attribute(4.0));
    public static final Holder<Attribute> TEMPT_RANGE = BuiltInRegistries.ATTRIBUTE.register("tempt_range", new Attribute(10.0));
}
