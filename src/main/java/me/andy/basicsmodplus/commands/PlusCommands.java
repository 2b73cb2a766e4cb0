/*
 * Registers a set of utility chat commands with Brigadier and implements each one as a static
 * handler that acts on the calling player or, where a target argument is given, on another online
 * player. Every root node is gated by a permission check, and child argument nodes usually need a
 * separate "others" or extended permission, so a player can hold the self-only form without the
 * targeted one. Handlers with cooldowns ask PermissionUtilPlus for a per-player duration, refuse
 * while CooldownManager reports the key as active, and start the cooldown only after the action
 * succeeds. Shared state is the static condense recipe table, flight state persisted through
 * UserInfoManagerPlus, and cooldowns keyed by player UUID plus command name.
 */
package me.andy.basicsmodplus.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import me.andy.basicsmodplus.api.FauxSleepingPlayer;
import me.andy.basicsmodplus.config.ModConfigPlus;
import me.andy.basicsmodplus.config.RepairConfig;
import me.andy.basicsmodplus.config.UserInfoManagerPlus;
import me.andy.basicsmodplus.data.PlayerDataPlus;
import me.andy.basicsmodplus.mixin.accessor.ServerLevelAccessor;
import me.andy.basicsmodplus.util.CooldownManager;
import me.andy.basicsmodplus.util.PermissionUtilPlus;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.level.storage.ServerLevelData;

import org.jetbrains.annotations.Nullable;

/**
 * Registers utility commands exposed by the Basics Mod+ module.
 */
public class PlusCommands {

    // Permissions
    private static final String PERM_FLY = "basicsmod.fly";
    /**
     * The ".others" nodes are checked only on the target argument branch, so the bare command
     * always acts on the caller alone.
     */
    private static final String PERM_FLY_OTHERS = "basicsmod.fly.others";
    private static final String PERM_HAT = "basicsmod.hat";
    private static final String PERM_HAT_OTHERS = "basicsmod.hat.others";
    private static final String PERM_FEED = "basicsmod.feed";
    private static final String PERM_FEED_OTHERS = "basicsmod.feed.others";
    private static final String PERM_HEAL = "basicsmod.heal";
    private static final String PERM_HEAL_OTHERS = "basicsmod.heal.others";
    private static final String PERM_HEAL_EFFECT = "basicsmod.heal.effect";
    private static final String PERM_HEAL_EXTRA = "basicsmod.heal.extra";
    private static final String PERM_WORKBENCH = "basicsmod.workbench";
    private static final String PERM_ENDERCHEST = "basicsmod.enderchest";
    private static final String PERM_CONDENSE = "basicsmod.condense";
    private static final String PERM_CONDENSE_ALL = "basicsmod.condense.all";
    private static final String PERM_SLEEP = "basicsmod.sleep";
    private static final String PERM_SLEEP_OTHERS = "basicsmod.sleep.others";
    private static final String PERM_EXTINGUISH = "basicsmod.extinguish";
    private static final String PERM_EXTINGUISH_OTHERS = "basicsmod.extinguish.others";
    private static final String PERM_REPAIR = "basicsmod.repair";
    private static final String PERM_REPAIR_FREE = "basicsmod.repair.free";
    private static final String PERM_TIME = "basicsmod.time";
    private static final String PERM_SMITE = "basicsmod.smite";
    /**
     * Checked only on the "all" literal of /smite; smiting a single named player needs just
     * PERM_SMITE.
     */
    private static final String PERM_SMITE_ALL = "basicsmod.smites";


    /**
     * Maps each ingredient to the block it packs into at nine-to-one. It is filled once in the
     * static block and only read afterwards, because executeCondense copies it before adding the
     * extra entries for "all" mode.
     */
    private static final Map<Item, Item> CONDENSE_RECIPES = new HashMap<>();
    static {
        CONDENSE_RECIPES.put(Items.DIAMOND, Items.DIAMOND_BLOCK);
        CONDENSE_RECIPES.put(Items.EMERALD, Items.EMERALD_BLOCK);
        CONDENSE_RECIPES.put(Items.IRON_INGOT, Items.IRON_BLOCK);
        CONDENSE_RECIPES.put(Items.GOLD_INGOT, Items.GOLD_BLOCK);
        // The unaffected entry of the copper block's weathering set is cast to Item so the result
        // matches the other map values.
        CONDENSE_RECIPES.put(Items.COPPER_INGOT, (Item) Items.COPPER_BLOCK.weathering().unaffected());
        CONDENSE_RECIPES.put(Items.LAPIS_LAZULI, Items.LAPIS_BLOCK);
        CONDENSE_RECIPES.put(Items.REDSTONE, Items.REDSTONE_BLOCK);
        CONDENSE_RECIPES.put(Items.COAL, Items.COAL_BLOCK);
        CONDENSE_RECIPES.put(Items.WHEAT, Items.HAY_BLOCK);
        CONDENSE_RECIPES.put(Items.RAW_IRON, Items.RAW_IRON_BLOCK);
        CONDENSE_RECIPES.put(Items.RAW_GOLD, Items.RAW_GOLD_BLOCK);
        CONDENSE_RECIPES.put(Items.RAW_COPPER, Items.RAW_COPPER_BLOCK);
    }

    /**
     * Builds every command tree in one pass; call it once per dispatcher. A requires() on a child
     * node hides only that branch, so a player lacking the ".others" permission still sees and
     * runs the self form. Each check passes false as the default, which means a command is
     * unavailable unless the permission is granted. For /condense, any word other than "all"
     * (compared ignoring case) runs the default recipe set.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // Fly Commands
        dispatcher.register(Commands.literal("fly")
            .requires(source -> Permissions.check(source, PERM_FLY, false))
            .executes(ctx -> executeFly(ctx, null))
            .then(Commands.argument("target", EntityArgument.player())
                .requires(source -> Permissions.check(source, PERM_FLY_OTHERS, false))
                .executes(ctx -> executeFly(ctx, EntityArgument.getPlayer(ctx, "target")))
            )
        );

        // Hat Command
        dispatcher.register(Commands.literal("hat")
            .requires(source -> Permissions.check(source, PERM_HAT, false))
            .executes(ctx -> executeHat(ctx, null))
            .then(Commands.argument("target", EntityArgument.player())
                .requires(source -> Permissions.check(source, PERM_HAT_OTHERS, false))
                .executes(ctx -> executeHat(ctx, EntityArgument.getPlayer(ctx, "target")))
            )
        );

        // Feed Command
        dispatcher.register(Commands.literal("feed")
            .requires(source -> Permissions.check(source, PERM_FEED, false))
            .executes(ctx -> executeFeed(ctx, null))
            .then(Commands.argument("target", EntityArgument.player())
                .requires(source -> Permissions.check(source, PERM_FEED_OTHERS, false))
                .executes(ctx -> executeFeed(ctx, EntityArgument.getPlayer(ctx, "target")))
            )
        );

        // Heal Command
        dispatcher.register(Commands.literal("heal")
            .requires(source -> Permissions.check(source, PERM_HEAL, false) 
                                || Permissions.check(source, PERM_HEAL_EFFECT, false)
                                || Permissions.check(source, PERM_HEAL_EXTRA, false))
            .executes(ctx -> executeHeal(ctx, null))
            .then(Commands.argument("target", EntityArgument.player())
                .requires(source -> Permissions.check(source, PERM_HEAL_OTHERS, false))
                .executes(ctx -> executeHeal(ctx, EntityArgument.getPlayer(ctx, "target")))
            )
        );

        // Condense Command
        dispatcher.register(Commands.literal("condense")
            .requires(source -> Permissions.check(source, PERM_CONDENSE, false))
            .executes(ctx -> executeCondense(ctx, false))
            .then(Commands.argument("mode", StringArgumentType.word())
                .requires(source -> Permissions.check(source, PERM_CONDENSE_ALL, false))
                .executes(ctx -> executeCondense(ctx, StringArgumentType.getString(ctx, "mode").equalsIgnoreCase("all")))
            )
        );

        // Sleep Command
        dispatcher.register(Commands.literal("sleep")
            .requires(source -> Permissions.check(source, PERM_SLEEP, false))
            .executes(ctx -> executeSleep(ctx, null))
            .then(Commands.argument("target", EntityArgument.player())
                .requires(source -> Permissions.check(source, PERM_SLEEP_OTHERS, false))
                .executes(ctx -> executeSleep(ctx, EntityArgument.getPlayer(ctx, "target")))
            )
        );

        // Repair Command
        dispatcher.register(Commands.literal("repair")
            .requires(source -> Permissions.check(source, PERM_REPAIR, false))
            .executes(PlusCommands::executeRepair));

        // Smite Command
        dispatcher.register(Commands.literal("smite")
            .requires(source -> Permissions.check(source, PERM_SMITE, false))
            .then(Commands.argument("target", EntityArgument.player())
                .executes(context -> executeSmite(context, EntityArgument.getPlayer(context, "target")))
            )
            .then(Commands.literal("all")
                .requires(source -> Permissions.check(source, PERM_SMITE_ALL, false))
                .executes(PlusCommands::executeSmiteAll)
            )
        );

        // Day/Night/Noon/Midnight Commands
        dispatcher.register(Commands.literal("day")
            .requires(source -> Permissions.check(source, PERM_TIME, false))
            .executes(ctx -> executeTimeCommand(ctx, 1000L, "day")));

        // All four time aliases share PERM_TIME but pass their own name, so the cooldown keys
        // differ: using /day starts "time_day" and does not block an immediate /night.
        dispatcher.register(Commands.literal("night")
            .requires(source -> Permissions.check(source, PERM_TIME, false))
            .executes(ctx -> executeTimeCommand(ctx, 13000L, "night")));

        dispatcher.register(Commands.literal("noon")
            .requires(source -> Permissions.check(source, PERM_TIME, false))
            .executes(ctx -> executeTimeCommand(ctx, 6000L, "noon")));

        dispatcher.register(Commands.literal("midnight")
            .requires(source -> Permissions.check(source, PERM_TIME, false))
            .executes(ctx -> executeTimeCommand(ctx, 18000L, "midnight")));
            
        // Workbench Command
        dispatcher.register(Commands.literal("wb")
            .requires(source -> Permissions.check(source, PERM_WORKBENCH, false))
            .executes(PlusCommands::executeWorkbench));
            
        // Same handler as /wb; the two names differ only in the literal typed.
        dispatcher.register(Commands.literal("workbench")
            .requires(source -> Permissions.check(source, PERM_WORKBENCH, false))
            .executes(PlusCommands::executeWorkbench));

        // Ender Chest Command
        dispatcher.register(Commands.literal("ec")
            .requires(source -> Permissions.check(source, PERM_ENDERCHEST, false))
            .executes(PlusCommands::executeEnderChest));

        // Alias of /ec with the same permission and handler.
        dispatcher.register(Commands.literal("enderchest")
            .requires(source -> Permissions.check(source, PERM_ENDERCHEST, false))
            .executes(PlusCommands::executeEnderChest));

        // Extinguish Command
        dispatcher.register(Commands.literal("ext")
            .requires(source -> Permissions.check(source, PERM_EXTINGUISH, false))
            .executes(ctx -> executeExtinguish(ctx, null))
            .then(Commands.argument("target", EntityArgument.player())
                .requires(source -> Permissions.check(source, PERM_EXTINGUISH_OTHERS, false))
                .executes(ctx -> executeExtinguish(ctx, EntityArgument.getPlayer(ctx, "target")))
            )
        );
    }

    /**
     * Spawns one lightning bolt at the target's eye position in the target's own level, so it
     * works across dimensions. The feedback is broadcast to operators because sendSuccess is
     * called with true. Always returns 1.
     */
    private static int executeSmite(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        LightningBolt lightningBolt = new LightningBolt(EntityTypes.LIGHTNING_BOLT, target.level());
        lightningBolt.setPos(target.getEyePosition());
        target.level().addFreshEntity(lightningBolt);
        context.getSource().sendSuccess(() -> Component.literal("Smote " + target.getName().getString()).withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Same spawn as executeSmite, repeated for every player on the player list, each in that
     * player's level. With no players online nothing spawns but the success message still goes out
     * and 1 is returned.
     */
    private static int executeSmiteAll(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        source.getServer().getPlayerList().getPlayers().forEach(player -> {
            LightningBolt lightningBolt = new LightningBolt(EntityTypes.LIGHTNING_BOLT, player.level());
            lightningBolt.setPos(player.getEyePosition());
            player.level().addFreshEntity(lightningBolt);
        });
        source.sendSuccess(() -> Component.literal("Smote all players.").withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Sets the clock for the caller's current dimension to a fixed tick value. Throws when the
     * source is not a player, so the console cannot run it. The cooldown is read for the player's
     * own command source rather than the incoming one, and a non-positive value disables both the
     * check and the later set.
     */
    private static int executeTimeCommand(CommandContext<CommandSourceStack> context, long timeOfDay, String commandName) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel world = player.level();

        // Read before any change so a player still on cooldown leaves the world time untouched.
        int cooldown = PermissionUtilPlus.getCooldown(player.createCommandSourceStack(), PERM_TIME);
        String cooldownKey = "time_" + commandName;
        if (cooldown > 0 && CooldownManager.isOnCooldown(player.getUUID(), cooldownKey)) {
            String remaining = CooldownManager.getRemainingCooldown(player.getUUID(), cooldownKey);
            player.sendSystemMessage(Component.literal("You must wait " + remaining + " before using /" + commandName + " again.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Dimensions with a default clock are set through the server clock manager; the value
        // replaces the clock's total tick count outright, so /day always writes 1000 rather than
        // advancing to the next morning.
        Optional<Holder<WorldClock>> clockHolder = world.dimensionType().defaultClock();
        if (clockHolder.isPresent()) {
            // The clock manager is server-wide, so every level sharing this clock sees the change,
            // not just the caller's.
            world.getServer().clockManager().setTotalTicks(clockHolder.get(), timeOfDay);
        } else if (world.getLevelData() instanceof ServerLevelData serverData) {
            // Fallback for dimensions without a default clock.
            serverData.setGameTime(timeOfDay);
        }

        context.getSource().sendSuccess(() -> Component.literal("Time set to " + commandName + ".").withStyle(ChatFormatting.GREEN), true);

        // Set only after success, so a refused or failed call never starts a cooldown.
        if (cooldown > 0) {
            CooldownManager.setCooldown(player.getUUID(), cooldownKey, cooldown);
        }
        return 1;
    }

    /**
     * Fully restores the main-hand item in two phases: first every check (held item, damageable,
     * damaged, cooldown, XP, items) runs without changing anything, then the costs are consumed
     * and the damage is zeroed. Keeping the phases apart means a failing check never leaves the
     * player half-charged. Holders of PERM_REPAIR_FREE skip both cost phases but are still subject
     * to the cooldown. Returns 1 on repair and 0 on every refusal.
     */
    private static int executeRepair(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack stack = player.getMainHandItem();

        if (stack.isEmpty()) {
            player.sendSystemMessage(Component.literal("You must be holding an item to repair.").withStyle(ChatFormatting.RED));
            return 0;
        }

        if (!stack.isDamageableItem()) {
            player.sendSystemMessage(Component.literal("This item cannot be repaired.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // A damage value of zero already means full durability, so the command stops before any
        // cooldown or cost is touched.
        if (stack.getDamageValue() == 0) {
            player.sendSystemMessage(Component.literal("This item is already fully repaired.").withStyle(ChatFormatting.YELLOW));
            return 0;
        }

        // Checked only after the item checks, so holding nothing or an undamaged item does not
        // report the cooldown.
        int cooldown = PermissionUtilPlus.getCooldown(player.createCommandSourceStack(), PERM_REPAIR);
        if (cooldown > 0 && CooldownManager.isOnCooldown(player.getUUID(), "repair")) {
            String remaining = CooldownManager.getRemainingCooldown(player.getUUID(), "repair");
            player.sendSystemMessage(Component.literal("You must wait " + remaining + " before using /repair again.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Tested against the original command source, while the cooldown above is read from the
        // player's own source.
        boolean isFree = Permissions.check(context.getSource(), PERM_REPAIR_FREE, false);

        if (!isFree) {
            RepairConfig repairConfig = ModConfigPlus.getConfig().repair();

            // Check XP Cost
            if (repairConfig.xpCost().enabled()) {
                int xpCost;
                // FIXED_AMOUNT uses the configured level count; any other mode takes the item's
                // REPAIR_COST component, falling back to 2 when it is absent or not positive.
                // Example: an item with repair cost 5 needs 5 levels, a fresh item with no
                // component needs 2.
                if (repairConfig.xpCost().mode() == RepairConfig.XpCost.Mode.FIXED_AMOUNT) {
                    xpCost = repairConfig.xpCost().amount();
                } else {
                    Integer repairCostComponent = stack.get(DataComponents.REPAIR_COST);
                    xpCost = (repairCostComponent != null && repairCostComponent > 0) ? repairCostComponent : 2;
                }

                // Creative players pass this check regardless of level and are also skipped when
                // XP is consumed below.
                if (player.experienceLevel < xpCost && !player.isCreative()) {
                    player.sendSystemMessage(Component.literal("You need at least " + xpCost + " experience levels to repair this.").withStyle(ChatFormatting.RED));
                    return 0;
                }
            }

            // Check Item Cost
            if (repairConfig.itemCost().mode() != RepairConfig.ItemCost.Mode.DISABLED) {
                if (repairConfig.itemCost().mode() == RepairConfig.ItemCost.Mode.FIXED) {
                    // The configured id is parsed and looked up each call; an unknown id makes the
                    // command fail with a config message rather than charging nothing.
                    Optional<Item> itemOptional = Optional.ofNullable(BuiltInRegistries.ITEM.getValue(Identifier.parse(repairConfig.itemCost().fixedItem())));
                    if (itemOptional.isEmpty()) {
                        context.getSource().sendFailure(Component.literal("Invalid item in repair config: " + repairConfig.itemCost().fixedItem()));
                        return 0;
                    }
                    int requiredAmount = repairConfig.itemCost().fixedAmount();

                    // countItem totals that item across the whole inventory, so the required
                    // amount may be spread over several stacks.
                    if (player.getInventory().countItem(itemOptional.get()) < requiredAmount) {
                        player.sendSystemMessage(Component.literal("You need " + requiredAmount + "x " + itemOptional.get().getDefaultInstance().getHoverName().getString() + " to repair this.").withStyle(ChatFormatting.RED));
                        return 0;
                    }
                } else {
                    // In derived mode the material comes from the item's REPAIRABLE component;
                    // items without one, or whose set resolves to an empty ingredient, cannot be
                    // repaired this way.
                    Repairable repairableComponent = stack.get(DataComponents.REPAIRABLE);
                    if (repairableComponent == null) {
                        player.sendSystemMessage(Component.literal("This item does not have a standard repair material.").withStyle(ChatFormatting.RED));
                        return 0;
                    }
                    Ingredient repairIngredient = Ingredient.of(repairableComponent.items());
                    if (repairIngredient.isEmpty()) {
                        player.sendSystemMessage(Component.literal("This item does not have a standard repair material.").withStyle(ChatFormatting.RED));
                        return 0;
                    }
                    
                    // Cost scales with wear, from 1 up to 3 materials. Example: damage 100 of max
                    // 250 gives 0.4, times 3 is 1.2, ceiling 2; damage 1 of 1561 gives about
                    // 0.002, ceiling 1, and Math.max keeps the floor at 1.
                    double damagePercent = (double) stack.getDamageValue() / stack.getMaxDamage();
                    int requiredAmount = Math.max(1, (int) Math.ceil(damagePercent * 3));
                    
                    int foundAmount = 0;

                    // Count matching repair materials in the inventory
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        // Every slot the container reports is scanned, so any matching material in
                        // any slot is counted toward the requirement.
                        if (repairIngredient.test(player.getInventory().getItem(i))) {
                            foundAmount += player.getInventory().getItem(i).getCount();
                        }
                    }

                    if (foundAmount < requiredAmount) {
                        // Only the first item of the repairable set is named in the message; if
                        // the set yields none, a generic phrase is used instead.
                        Optional<ItemStack> displayStack = repairableComponent.items().stream()
                            .findFirst()
                            .map(Holder::value)
                            .map(ItemStack::new);
                        Component materialName = displayStack.isPresent() ? displayStack.get().getHoverName() : Component.literal("required materials");
                        player.sendSystemMessage(Component.literal("You need " + requiredAmount + "x ").append(materialName).append(Component.literal(" to repair this.")).withStyle(ChatFormatting.RED));
                        return 0;
                    }
                }
            }
        }

        // --- If all checks pass, consume costs and repair ---
        if (!isFree) {
            // Config is fetched again and each cost is recomputed with the same formulas as the
            // checks, so both phases must change together or a player could be charged a different
            // amount from the one checked.
            RepairConfig repairConfig = ModConfigPlus.getConfig().repair();

            // Consume XP
            if (repairConfig.xpCost().enabled() && !player.isCreative()) {
                // Same rule as the check above: fixed amount, otherwise the item's positive
                // REPAIR_COST or 2.
                int xpCost = repairConfig.xpCost().mode() == RepairConfig.XpCost.Mode.FIXED_AMOUNT 
                    ? repairConfig.xpCost().amount() 
                    : Optional.ofNullable(stack.get(DataComponents.REPAIR_COST)).filter(c -> c > 0).orElse(2);
                // Giving negative levels removes them; the earlier check guarantees the player has
                // at least this many.
                player.giveExperienceLevels(-xpCost);
            }

            // Consume Items
            if (repairConfig.itemCost().mode() != RepairConfig.ItemCost.Mode.DISABLED) {
                if (repairConfig.itemCost().mode() == RepairConfig.ItemCost.Mode.FIXED) {
                    Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(repairConfig.itemCost().fixedItem()));
                    // Removes exactly fixedAmount matching items, taking them from as many stacks
                    // as needed.
                    player.getInventory().clearOrCountMatchingItems(s -> s.is(item), true, repairConfig.itemCost().fixedAmount(), player.getInventory());
                } else {
                    Repairable repairable = stack.get(DataComponents.REPAIRABLE);
                    Ingredient ingredient = Ingredient.of(repairable.items());
                    double dp = (double) stack.getDamageValue() / stack.getMaxDamage();
                    int amount = Math.max(1, (int)Math.ceil(dp * 3.0));
                    // Removes the wear-based amount of any item the ingredient accepts; the damage
                    // is still unchanged here, so this matches the amount checked earlier.
                    player.getInventory().clearOrCountMatchingItems(ingredient, true, amount, player.getInventory());
                }
            }

            // Execute command
            if (repairConfig.commandCost().enabled()) {
                 // The %player% placeholder is replaced with the caller's name, and the command
                 // runs with the server's own source rather than the player's, so it is not
                 // limited by the player's permissions. Its result is not checked, so the repair
                 // still proceeds if it fails.
                 String cmd = repairConfig.commandCost().command().replace("%player%", player.getName().getString());
                 context.getSource().getServer().getCommands().getDispatcher().execute(cmd, context.getSource().getServer().createCommandSourceStack());
            }
        }
        
        // Repair the item
        stack.setDamageValue(0);
        
        // Sent directly to the player, not through sendSuccess, so operators are not notified of
        // repairs.
        player.sendSystemMessage(Component.literal("Your item has been repaired.").withStyle(ChatFormatting.GREEN));

        // Started only after the repair is applied, keeping the refusal paths above free of
        // cooldowns.
        if (cooldown > 0) {
            CooldownManager.setCooldown(player.getUUID(), "repair", cooldown);
        }

        return 1;
    }

    /**
     * Toggles whether the target may fly and saves the new state. The caller must be a player even
     * when a target is named, because getPlayerOrException runs first.
     */
    private static int executeFly(CommandContext<CommandSourceStack> context, @Nullable ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = target != null ? target : player;

        // The new state is the inverse of mayfly, so repeated calls alternate between enabled and
        // disabled.
        boolean newFlyState = !targetPlayer.getAbilities().mayfly;
        targetPlayer.getAbilities().mayfly = newFlyState;

        // Clearing flying as well stops a player who is mid-air from staying airborne after losing
        // the ability.
        if (!newFlyState) {
            targetPlayer.getAbilities().flying = false;
        }
        // Pushes the changed abilities to the client; without it the client keeps its old flight
        // state.
        targetPlayer.onUpdateAbilities();

        // Persist state
        PlayerDataPlus data = UserInfoManagerPlus.getPlayerData(targetPlayer);
        // withFly yields the updated data, and that result is what gets stored, so the returned
        // object must be saved rather than the original.
        PlayerDataPlus updated = data.withFly(newFlyState);
        UserInfoManagerPlus.updatePlayerData(updated);

        Component feedback = Component.literal("Flight mode " + (newFlyState ? "enabled" : "disabled") + " for " + targetPlayer.getName().getString() + ".")
            .withStyle(newFlyState ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
        context.getSource().sendSuccess(() -> feedback, true);
        return 1;
    }

    /**
     * Moves one item from the caller's main hand onto the target's head slot. The cooldown, the
     * held item and the fallback for the displaced hat all belong to the caller, even when a
     * different target receives the hat.
     */
    private static int executeHat(CommandContext<CommandSourceStack> context, @Nullable ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = target != null ? target : player;

        // Keyed by the caller's UUID, so putting a hat on someone else still starts the caller's
        // cooldown.
        int cooldown = PermissionUtilPlus.getCooldown(player.createCommandSourceStack(), PERM_HAT);
        if (cooldown > 0 && CooldownManager.isOnCooldown(player.getUUID(), "hat")) {
            player.sendSystemMessage(Component.literal("You must wait " + CooldownManager.getRemainingCooldown(player.getUUID(), "hat") + " before using /hat again.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Taken from the caller's hand; an empty hand refuses before the cooldown or the target is
        // touched.
        ItemStack heldItem = player.getMainHandItem();
        if (heldItem.isEmpty()) {
            player.sendSystemMessage(Component.literal("You must be holding an item to use it as a hat.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // The old head stack is captured before the slot is overwritten, otherwise it would be
        // lost when the new hat replaces it.
        ItemStack headItem = targetPlayer.getItemBySlot(EquipmentSlot.HEAD);
        
        // split(1) removes one item from the held stack and returns it, so a stack of 16 leaves 15
        // in hand.
        ItemStack itemForHat = heldItem.split(1);
        targetPlayer.setItemSlot(EquipmentSlot.HEAD, itemForHat);
        
        if (!headItem.isEmpty()) {
            // The displaced hat goes to the caller's inventory, and if add returns false it is
            // dropped at the caller's eye position instead.
            if (!player.getInventory().add(headItem)) {
                player.spawnAtLocation(player.level(), headItem, player.getEyePosition());
                player.sendSystemMessage(Component.literal("Your inventory was full, so the old hat was dropped.").withStyle(ChatFormatting.YELLOW));
            }
        }
        
        if (cooldown > 0) {
            CooldownManager.setCooldown(player.getUUID(), "hat", cooldown);
        }
        
        context.getSource().sendSuccess(() -> Component.literal("Hat equipped!").withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Sets the target's food to 20 and saturation to 5.0 regardless of their current values. The
     * cooldown is keyed by the caller, not the target.
     */
    private static int executeFeed(CommandContext<CommandSourceStack> context, @Nullable ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = target != null ? target : player;

        int cooldown = PermissionUtilPlus.getCooldown(player.createCommandSourceStack(), PERM_FEED);
        if (cooldown > 0 && CooldownManager.isOnCooldown(player.getUUID(), "feed")) {
            player.sendSystemMessage(Component.literal("You must wait " + CooldownManager.getRemainingCooldown(player.getUUID(), "feed") + " before using /feed again.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // These are fixed values, so feeding a player who is already full changes nothing but
        // still succeeds and starts the cooldown.
        targetPlayer.getFoodData().setFoodLevel(20);
        targetPlayer.getFoodData().setSaturation(5.0f);

        Component feedback = Component.literal("Fed " + targetPlayer.getName().getString() + ".")
            .withStyle(ChatFormatting.GREEN);
        context.getSource().sendSuccess(() -> feedback, true);
        
        if (cooldown > 0) {
            CooldownManager.setCooldown(player.getUUID(), "feed", cooldown);
        }
        return 1;
    }

    /**
     * Restores the target's health to maximum, refills food as /feed does and puts out fire.
     * Holders of the effect or extra permission also clear all status effects, and extra adds a
     * set of timed buffs. The cooldown is always read under PERM_HEAL, even for callers who
     * reached the command through one of the other two permissions.
     */
    private static int executeHeal(CommandContext<CommandSourceStack> context, @Nullable ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = target != null ? target : player;

        // A caller with only the effect or extra permission is still looked up under the base heal
        // node here.
        int cooldown = PermissionUtilPlus.getCooldown(player.createCommandSourceStack(), PERM_HEAL);
        if (cooldown > 0 && CooldownManager.isOnCooldown(player.getUUID(), "heal")) {
            player.sendSystemMessage(Component.literal("You must wait " + CooldownManager.getRemainingCooldown(player.getUUID(), "heal") + " before using /heal again.").withStyle(ChatFormatting.RED));
            return 0;
        }

        // Both flags are read from the calling source, so they describe the healer's rights, not
        // the target's.
        boolean hasExtra = Permissions.check(context.getSource(), PERM_HEAL_EXTRA, false);
        boolean hasEffect = Permissions.check(context.getSource(), PERM_HEAL_EFFECT, false);

        targetPlayer.setHealth(targetPlayer.getMaxHealth());
        targetPlayer.getFoodData().setFoodLevel(20);
        targetPlayer.getFoodData().setSaturation(5.0f);
        targetPlayer.clearFire();

        // Effects are removed before the buffs are added, so the buffs below are not cleared by
        // this same call.
        if (hasExtra || hasEffect) {
            targetPlayer.removeAllEffects();
        }

        if (hasExtra) {
            // Massive heal effects
            targetPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 20, 1)); // 20s, level 2
            targetPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 300, 0)); // 5m, level 1
            targetPlayer.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 20 * 300, 0)); // 5m
            targetPlayer.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 120, 3)); // 2m, level 4
        }

        Component feedback = Component.literal("Healed " + targetPlayer.getName().getString() + ".")
            .withStyle(ChatFormatting.GREEN);
        context.getSource().sendSuccess(() -> feedback, true);

        if (cooldown > 0) {
            CooldownManager.setCooldown(player.getUUID(), "heal", cooldown);
        }
        return 1;
    }

    /**
     * Opens a crafting grid for the caller without any crafting table block. The level access is
     * bound to the player's current level and position.
     */
    private static int executeWorkbench(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        player.openMenu(new SimpleMenuProvider((syncId, inventory, p) -> {
            // The anonymous subclass exists only to override stillValid.
            return new CraftingMenu(syncId, inventory, ContainerLevelAccess.create(p.level(), p.blockPosition())) {
                @Override
                public boolean stillValid(Player player) {
                    return true; // Always valid, no crafting table needed
                }
            };
        }, Component.literal("Crafting Table")));
        return 1;
    }

    /**
     * Opens a three-row chest screen backed directly by the caller's own ender chest inventory, so
     * changes made in it are written straight to that container.
     */
    private static int executeEnderChest(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> 
            ChestMenu.threeRows(syncId, inv, p.getEnderChestInventory()), Component.literal("Ender Chest")));
        return 1;
    }

    /**
     * Packs nine-item piles of each known ingredient into blocks and returns the number of blocks
     * made, which is also the command's result value. Blocks that do not fit are dropped at the
     * player, because the ingredients are removed before the blocks are added.
     */
    private static int executeCondense(CommandContext<CommandSourceStack> context, boolean condenseAll) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Inventory inventory = player.getInventory();

        // Combine default recipes with extra ones if condenseAll is true
        Map<Item, Item> recipeMap = new HashMap<>(CONDENSE_RECIPES);
        // Extra recipes go into the per-call copy, so the shared table never gains them.
        if (condenseAll) {
            recipeMap.put(Items.DRIED_KELP, Items.DRIED_KELP_BLOCK);
            recipeMap.put(Items.NETHER_WART, Items.NETHER_WART_BLOCK);
        }

        int condensedCount = 0;
        for (Map.Entry<Item, Item> entry : recipeMap.entrySet()) {
            Item ingredient = entry.getKey();
            Item block = entry.getValue();

            // Counts across all stacks of the ingredient, so partial stacks spread over slots
            // still combine.
            int count = inventory.countItem(ingredient);
            if (count >= 9) {
                // Integer division leaves the remainder in place. Example: 23 diamonds gives 2
                // blocks, removes 18 and leaves 5.
                int blocks = count / 9;
                // Removes exactly blocks times nine items, never the leftover remainder.
                inventory.clearOrCountMatchingItems(s -> s.is(entry.getKey()), true, blocks * 9, inventory);
                // The ingredients are already gone, so blocks the inventory cannot hold are dropped.
                ItemStack blockStack = new ItemStack(block, blocks);
                if (!inventory.add(blockStack)) {
                    player.spawnAtLocation(player.level(), blockStack, player.getEyePosition());
                }
                condensedCount += blocks;
            }
        }

        if (condensedCount > 0) {
            player.sendSystemMessage(Component.literal("Condensed items into " + condensedCount + " block(s).").withStyle(ChatFormatting.GREEN));
        } else {
            player.sendSystemMessage(Component.literal("No items to condense in your inventory.").withStyle(ChatFormatting.YELLOW));
        }

        // Zero is returned when nothing was condensed, which Brigadier reports as an unsuccessful
        // run.
        return condensedCount;
    }

    /**
     * Marks the target as sleeping without a bed, at night only, so it counts toward the vanilla
     * sleeping-players check. Already sleeping targets, whether in a bed or through the faux flag,
     * are refused first.
     */
    private static int executeSleep(CommandContext<CommandSourceStack> context, @Nullable ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = target != null ? target : player;

        // The faux flag is only readable when the player implements FauxSleepingPlayer, so the
        // instanceof guards the call.
        if (targetPlayer.isSleeping() || (targetPlayer instanceof FauxSleepingPlayer fp && fp.basicsmodplus$isFauxSleeping())) {
            context.getSource().sendFailure(Component.literal(targetPlayer.getName().getString() + " is already sleeping."));
            return 0;
        }

        // isBrightOutside decides day or night; during the day the method falls through to the
        // failure at the end.
        if (!targetPlayer.level().isBrightOutside()) { // Night time
            if (targetPlayer instanceof FauxSleepingPlayer fauxSleeper) {
                // Players not implementing the interface skip the flag but still get the stat
                // reset and status update below.
                fauxSleeper.basicsmodplus$setFauxSleeping(true);
            }
            // Resetting TIME_SINCE_REST has the same effect on this counter as sleeping in a bed.
            targetPlayer.resetStat(Stats.CUSTOM.get(Stats.TIME_SINCE_REST));

            ServerLevel world = targetPlayer.level();
            // This part tricks vanilla's "all players are sleeping" check.
            // We can cast to ServerLevelAccessor because of our Mixin accessor.
            ((ServerLevelAccessor) world).getSleepStatus().update(context.getSource().getServer().getPlayerList().getPlayers());

            // The true argument sends this to the target's action bar rather than chat.
            targetPlayer.sendSystemMessage(Component.literal("You are now sleeping.").withStyle(ChatFormatting.GREEN), true);
            // Extra feedback goes to the caller only when they forced someone else, so a
            // self-sleep shows just the action-bar message.
            if (player != targetPlayer) {
                context.getSource().sendSuccess(() -> Component.literal("Forced " + targetPlayer.getName().getString() + " to sleep.").withStyle(ChatFormatting.GREEN), true);
            }
            return 1;
        }

        context.getSource().sendFailure(Component.literal("You can only use /sleep at night."));
        return 0;
    }

    /**
     * Puts out fire on the caller or a named target. Returns 1 only when the target was burning
     * and 0 otherwise.
     */
    private static int executeExtinguish(CommandContext<CommandSourceStack> context, @Nullable ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = target != null ? target : player;

        if (targetPlayer.isOnFire()) {
            targetPlayer.clearFire();
            context.getSource().sendSuccess(() -> Component.literal("Extinguished " + targetPlayer.getName().getString() + ".").withStyle(ChatFormatting.GREEN), true);
            return 1;
        } else {
            // The not-on-fire reply passes false, so it is shown to the caller but not broadcast
            // to operators.
            context.getSource().sendSuccess(() -> Component.literal(targetPlayer.getName().getString() + " is not on fire.").withStyle(ChatFormatting.YELLOW), false);
            return 0;
        }
    }

}
