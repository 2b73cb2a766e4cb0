// Stand-in for Minecraft's LivingEntity: health and status effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = getMaxHealth();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Fixed at 20 here; vanilla reads the max_health attribute.
     */
    public float getMaxHealth() {
        return 20.0f;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public void hurt(float amount) {
        setHealth(health - amount);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0f;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any existing instance outright; vanilla merges them, keeping the higher
        // amplifier and the longer duration.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }
}
