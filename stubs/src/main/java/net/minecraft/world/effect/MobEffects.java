// Stand-in for Minecraft's MobEffects: the vanilla status effects, registered.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers 28 effects; vanilla also has ones such as conduit_power, dolphins_grace, bad_omen and
 * darkness, and its order starts speed, slowness, haste, whereas here the six fields come first.
 */
public class MobEffects {
    public static final Holder<MobEffect> SPEED = BuiltInRegistries.MOB_EFFECT.register("speed", new MobEffect(true));
    public static final Holder<MobEffect> REGENERATION = BuiltInRegistries.MOB_EFFECT.register("regeneration", new MobEffect(true));
    public static final Holder<MobEffect> RESISTANCE = BuiltInRegistries.MOB_EFFECT.register("resistance", new MobEffect(true));
    public static final Holder<MobEffect> FIRE_RESISTANCE = BuiltInRegistries.MOB_EFFECT.register("fire_resistance", new MobEffect(true));
    public static final Holder<MobEffect> POISON = BuiltInRegistries.MOB_EFFECT.register("poison", new MobEffect(false));
    public static final Holder<MobEffect> ABSORPTION = BuiltInRegistries.MOB_EFFECT.register("absorption", new MobEffect(true));
    static {
        BuiltInRegistries.MOB_EFFECT.register("luck", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("slowness", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("haste", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("mining_fatigue", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("strength", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("instant_health", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("instant_damage", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("jump_boost", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("nausea", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("water_breathing", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("invisibility", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("blindness", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("night_vision", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("hunger", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("weakness", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("wither", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("health_boost", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("saturation", new MobEffect(true));
        BuiltInRegistries.MOB_EFFECT.register("glowing", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("levitation", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("unluck", new MobEffect(false));
        BuiltInRegistries.MOB_EFFECT.register("slow_falling", new MobEffect(true));
    }
}
