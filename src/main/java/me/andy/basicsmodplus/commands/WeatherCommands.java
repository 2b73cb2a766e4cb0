/*
 * Registers three player-only commands that set the caller's level weather to clear, rain or
 * thunder, all behind one permission node. Each command passes its own name to executeWeather,
 * which checks a per-player cooldown read from the caller's permissions, then writes the weather
 * timers and flags, reports success, and finally starts the cooldown. Cooldowns are keyed per
 * weather type, so a player waiting on /sun can still use /rain or /thunder.
 */
package me.andy.basicsmodplus.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import me.andy.basicsmodplus.util.CooldownManager;
import me.andy.basicsmodplus.util.PermissionUtilPlus;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.WeatherData;

/**
 * Commands for quick weather toggling with permission-based cooldowns.
 *
 * Includes:
 *   /sun - Sets weather to clear skies (requires basicsmod.weather)
 *   /rain - Sets weather to rainy (requires basicsmod.weather)
 *   /thunder - Sets weather to thunderous storm (requires basicsmod.weather)
 */
public class WeatherCommands {

    private static final String PERM_WEATHER = "basicsmod.weather";

    /**
     * Registers all weather toggling commands with the Minecraft dispatcher.
     *
     * @param dispatcher The core Brigadier dispatcher to register commands to.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /sun
        dispatcher.register(Commands.literal("sun")
                .requires(source -> Permissions.check(source, PERM_WEATHER, false))
                .executes(context -> executeWeather(context, "sun")));

        // /rain
        dispatcher.register(Commands.literal("rain")
                .requires(source -> Permissions.check(source, PERM_WEATHER, false))
                .executes(context -> executeWeather(context, "rain")));

        // /thunder
        dispatcher.register(Commands.literal("thunder")
                .requires(source -> Permissions.check(source, PERM_WEATHER, false))
                .executes(context -> executeWeather(context, "thunder")));
    }

    /**
     * The weatherType string does two jobs: it selects the switch branch and it builds the
     * cooldown key, so "rain" gives the key "weather_rain".
     */
    private static int executeWeather(CommandContext<CommandSourceStack> context, String weatherType) throws CommandSyntaxException {
        // Non-player sources such as the console fail here with a syntax exception, since the
        // cooldown is tracked by player UUID.
        ServerPlayer player = context.getSource().getPlayerOrException();

        // 1. Check cooldown
        int cooldown = PermissionUtilPlus.getCooldown(player.createCommandSourceStack(), PERM_WEATHER);
        String cooldownKey = "weather_" + weatherType;

        // A cooldown of zero or less skips both this check and the later setCooldown, so such
        // players are never rate-limited.
        if (cooldown > 0 && CooldownManager.isOnCooldown(player.getUUID(), cooldownKey)) {
            String remaining = CooldownManager.getRemainingCooldown(player.getUUID(), cooldownKey);
            player.sendSystemMessage(Component.literal("You must wait " + remaining + " before using /" + weatherType + " again.")
                    .withStyle(ChatFormatting.RED));
            // Returning 0 reports failure to Brigadier and leaves the weather untouched.
            return 0;
        }

        ServerLevel world = player.level();
        WeatherData weatherData = world.getWeatherData();

        // At 20 ticks per second, 6000 ticks is 300 seconds.
        int duration = 6000; // ~5 minutes in ticks

        switch (weatherType) {
            // Zeroing the rain and thunder timers and clearing both flags stops any ongoing storm
            // while the clear timer runs for the full duration.
            case "sun":
                weatherData.setClearWeatherTime(duration);
                weatherData.setRainTime(0);
                weatherData.setThunderTime(0);
                weatherData.setRaining(false);
                weatherData.setThundering(false);
                context.getSource().sendSuccess(() -> Component.literal("Weather set to clear.").withStyle(ChatFormatting.GREEN), true);
                break;
            // The thunder timer is set while thundering stays false, so thunder stays off at least
            // until that timer counts down.
            case "rain":
                weatherData.setClearWeatherTime(0);
                weatherData.setRainTime(duration);
                weatherData.setThunderTime(duration);
                weatherData.setRaining(true);
                weatherData.setThundering(false);
                context.getSource().sendSuccess(() -> Component.literal("Weather set to rain.").withStyle(ChatFormatting.GREEN), true);
                break;
            case "thunder":
                weatherData.setClearWeatherTime(0);
                weatherData.setRainTime(duration);
                weatherData.setThunderTime(duration);
                weatherData.setRaining(true);
                weatherData.setThundering(true);
                context.getSource().sendSuccess(() -> Component.literal("Weather set to thunder.").withStyle(ChatFormatting.GREEN), true);
                break;
        }

        // 2. Set cooldown
        if (cooldown > 0) {
            // The cooldown starts only after the weather has actually changed, so a rejected
            // attempt never restarts it.
            CooldownManager.setCooldown(player.getUUID(), cooldownKey, cooldown);
        }

        return 1;
    }
}
