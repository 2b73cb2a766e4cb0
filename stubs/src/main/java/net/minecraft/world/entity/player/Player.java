// Stand-in for Minecraft's Player: inventory, equipment, abilities, food, experience and statistics.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps a player's inventory, ender chest, abilities, food, experience level and statistics as
 * plain fields. Unlike Minecraft, creative mode here is only the instabuild ability rather than
 * the game mode, the eye height stays at 1.62 whatever the pose, and a spawned drop gets no pickup
 * delay.
 */
public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ServerStatsCounter stats = new ServerStatsCounter();
    public int experienceLevel;

    public Player(EntityType<?> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? getMainHandItem() : inventory.getItem(slot.getInventoryIndex());
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.getInventoryIndex(), stack);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, Vec3 position) {
        ItemEntity item = new ItemEntity(level, stack);
        item.setPos(position);
        level.addFreshEntity(item);
        return item;
    }

    // Beds are not modelled, so no player of the stand-in lies in one.
    public boolean isSleeping() {
        return false;
    }

    // Game modes are not modelled, so no player of the stand-in is a spectator.
    public boolean isSpectator() {
        return false;
    }

    public boolean isSleepingLongEnough() {
        return isSleeping();
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public void awardStat(Identifier stat) {
        Stat<Identifier> custom = Stats.CUSTOM.get(stat);
        stats.setValue(custom, stats.getValue(custom) + 1);
    }

    public void resetStat(Stat<?> stat) {
        stats.setValue(stat, 0);
    }
}
