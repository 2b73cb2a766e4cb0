// Stand-in for Minecraft's MinecraftServer: one overworld, its players, registries, clock and commands.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.Enchantments;

public class MinecraftServer {
    private final Registry<?> enchantments = Enchantments.createRegistry();
    private final HolderLookup.Provider registryAccess = new HolderLookup.Provider() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            // Only the enchantment registry is found here; vanilla's lookup reaches every
            // registry, built-in ones included.
            return key.equals(Registries.ENCHANTMENT) ? Optional.of((Registry<T>) enchantments) : Optional.empty();
        }
    };
    private final ServerClockManager clockManager = new ServerClockManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Map<String, NameAndId> knownProfiles = new LinkedHashMap<>();
    private final Commands commands;

    public MinecraftServer() {
        // Vanilla's bootstrap fills the built-in registries first; here entries register as their
        // class loads, and these are otherwise only looked up by id.
        MobEffects.SPEED.value();
        Attributes.ARMOR.value();
        clockManager.setTotalTicks(ServerLevel.OVERWORLD_CLOCK, 0L);
        commands = new Commands(registryAccess);
    }

    public HolderLookup.Provider registryAccess() {
        return registryAccess;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Carries no position here; vanilla's server source sits at the overworld spawn.
        return new CommandSourceStack(null, this, overworld, LevelBasedPermissionSet.OWNER, "Server");
    }

    public void rememberProfile(NameAndId profile) {
        knownProfiles.put(profile.name().toLowerCase(), profile);
    }

    public Optional<NameAndId> findProfile(String name) {
        return Optional.ofNullable(knownProfiles.get(name.toLowerCase()));
    }

    public Iterable<NameAndId> knownProfiles() {
        return knownProfiles.values();
    }

    public void tickServer() {
        overworld.tick();
        clockManager.tick();
    }

    public void stopServer() {
        // Only the stopping event fires here; vanilla also saves levels and disconnects players,
        // and Fabric fires its stopped event later in shutdown.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }
}
