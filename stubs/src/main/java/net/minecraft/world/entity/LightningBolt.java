// Stand-in for Minecraft's LightningBolt: a bolt that sets living things it strikes on fire.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    // Vanilla strikes the entities within three blocks of the bolt on its first tick; here that
    // happens as it enters the level.
    public void strike() {
        for (Entity entity : level().getAllEntities()) {
            if (entity instanceof LivingEntity living && entity.position().distanceTo(position()) <= 3.0) {
                living.setRemainingFireTicks(160);
                living.hurt(5.0f);
            }
        }
    }
}
