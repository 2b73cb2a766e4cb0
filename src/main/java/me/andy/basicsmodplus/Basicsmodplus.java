package me.andy.basicsmodplus;

import me.andy.basicsmodplus.commands.ItemEditingCommands;
import me.andy.basicsmodplus.commands.ModerationCommands;
import me.andy.basicsmodplus.commands.PlayerViewingCommands;
import me.andy.basicsmodplus.commands.PlusCommands;
import me.andy.basicsmodplus.commands.WeatherCommands;
import me.andy.basicsmodplus.commands.WorldEditingCommands;
import me.andy.basicsmodplus.config.ModConfigPlus;
import me.andy.basicsmodplus.config.UserInfoManagerPlus;
import me.andy.basicsmodplus.event.PlayerEventHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main entrypoint: loads the config and player data, hooks the player events and
 * registers the commands.
 */
public class Basicsmodplus implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("basicsmodplus");

    @Override
    public void onInitialize() {
        // The config and stored player data load once here, before the events are hooked and
        // before any command is registered.
        ModConfigPlus.initialize();
        UserInfoManagerPlus.initialize();
        PlayerEventHandler.register();

        // This callback runs whenever the server builds its command tree, not during
        // initialization, so every command sees the config already loaded.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            PlusCommands.register(dispatcher);
            ItemEditingCommands.register(dispatcher);
            PlayerViewingCommands.register(dispatcher);
            WorldEditingCommands.register(dispatcher);
            WeatherCommands.register(dispatcher);
            ModerationCommands.register(dispatcher);
        });

        // Player data changes only in memory, so the stop is where stored flight reaches the file.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> UserInfoManagerPlus.save());
    }
}
