// Stand-in for Minecraft's MobEffects: the vanilla status effects, registered.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
    public static final Holder<MobEffect> SPEED = BuiltInRegistries.MOB_EFFECT.register("speed", new MobEffect(true));
    public static final Holder<MobEffect> SLOWNESS = BuiltInRegistries.MOB_EFFECT.register("slowness", new MobEffect(false));
    public static final Holder<MobEffect> HASTE = BuiltInRegistries.MOB_EFFECT.register("haste", new MobEffect(true));
    public static final Holder<MobEffect> MINING_FATIGUE = BuiltInRegistries.MOB_EFFECT.register("mining_fatigue", new MobEffect(false));
    public static final Holder<MobEffect> STRENGTH = BuiltInRegistries.MOB_EFFECT.register("strength", new MobEffect(true));
    public static final Holder<MobEffect> INSTANT_HEALTH = BuiltInRegistries.MOB_EFFECT.register("instant_health", new MobEffect(true));
    public static final Holder<MobEffect> INSTANT_DAMAGE = BuiltInRegistries.MOB_EFFECT.register("instant_damage", new MobEffect(false));
    public static final Holder<MobEffect> JUMP_BOOST = BuiltInRegistries.MOB_EFFECT.register("jump_boost", new MobEffect(true));
    public static final Holder<MobEffect> NAUSEA = BuiltInRegistries.MOB_EFFECT.register("nausea", new MobEffect(false));
    public static final Holder<MobEffect> REGENERATION = BuiltInRegistries.MOB_EFFECT.register("regeneration", new MobEffect(true));
    public static final Holder<MobEffect> RESISTANCE = BuiltInRegistries.MOB_EFFECT.register("resistance", new MobEffect(true));
    public static final Holder<MobEffect> FIRE_RESISTANCE = BuiltInRegistries.MOB_EFFECT.register("fire_resistance", new MobEffect(true));
    public static final Holder<MobEffect> WATER_BREATHING = BuiltInRegistries.MOB_EFFECT.register("water_breathing", new MobEffect(true));
    public static final Holder<MobEffect> INVISIBILITY = BuiltInRegistries.MOB_EFFECT.register("invisibility", new MobEffect(true));
    public static final Holder<MobEffect> BLINDNESS = BuiltInRegistries.MOB_EFFECT.register("blindness", new MobEffect(false));
    public static final Holder<MobEffect> NIGHT_VISION = BuiltInRegistries.MOB_EFFECT.register("night_vision", new MobEffect(true));
    public static final Holder<MobEffect> HUNGER = BuiltInRegistries.MOB_EFFECT.register("hunger", new MobEffect(false));
    public static final Holder<MobEffect> WEAKNESS = BuiltInRegistries.MOB_EFFECT.register("weakness", new MobEffect(false));
    public static final Holder<MobEffect> POISON = BuiltInRegistries.MOB_EFFECT.register("poison", new MobEffect(false));
    public static final Holder<MobEffect> WITHER = BuiltInRegistries.MOB_EFFECT.register("wither", new MobEffect(false));
    public static final Holder<MobEffect> HEALTH_BOOST = BuiltInRegistries.MOB_EFFECT.register("health_boost", new MobEffect(true));
    public static final Holder<MobEffect> ABSORPTION = BuiltInRegistries.MOB_EFFECT.register("absorption", new MobEffect(true));
    public static final Holder<MobEffect> SATURATION = BuiltInRegistries.MOB_EFFECT.register("saturation", new MobEffect(true));
    public static final Holder<MobEffect> GLOWING = BuiltInRegistries.MOB_EFFECT.register("glowing", new MobEffect(false));
    public static final Holder<MobEffect> LEVITATION = BuiltInRegistries.MOB_EFFECT.register("levitation", new MobEffect(false));
    public static final Holder<MobEffect> LUCK = BuiltInRegistries.MOB_EFFECT.register("luck", new MobEffect(true));
    public static final Holder<MobEffect> UNLUCK = BuiltInRegistries.MOB_EFFECT.register("unluck", new MobEffect(false));
    public static final Holder<MobEffect> SLOW_FALLING = BuiltInRegistries.MOB_EFFECT.register("slow_falling", new MobEffect(true));
}
