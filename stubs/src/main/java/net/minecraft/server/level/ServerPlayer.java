// Stand-in for Minecraft's ServerPlayer: a connected player; all it is sent is printed as "[name] text".
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.stats.Stats;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public AbstractContainerMenu containerMenu;
    private int containerCounter;
    private long lastActionTime;
    private final List<Component> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityTypes.PLAYER, level, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    // An overlay message shows above the hotbar instead of in chat; both reach the player.
    public void sendSystemMessage(Component message, boolean overlay) {
        received.add(message);
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    // Every message this player's client was sent, in order.
    public List<Component> getReceivedMessages() {
        return received;
    }

    // What the client would show that is not text (an opened window, the sign editor), printed
    // so a console user can follow it.
    public void showClient(String event) {
        System.out.println("[" + getName().getString() + "] (" + event + ")");
    }

    public void onUpdateAbilities() {
        showClient("abilities: may fly " + getAbilities().mayfly + ", flying " + getAbilities().flying);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, level(), LevelBasedPermissionSet.ALL, getName().getString());
    }

    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        // A null menu throws on the next line in this stub, where vanilla returns an empty
        // OptionalInt.
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        showClient("opened \"" + provider.getDisplayName().getString() + "\", " + containerMenu.slots.size() + " slots");
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) menu.removed(this);
    }

    public void resetLastActionTime() {
        lastActionTime = System.currentTimeMillis();
    }

    public void tick() {
        // Counted every tick, even in bed; vanilla adds to it only while the player is not
        // sleeping.
        awardStat(Stats.TIME_SINCE_REST);
        if (containerMenu != null) {
            if (containerMenu.stillValid(this)) containerMenu.broadcastChanges();
            else closeContainer();
        }
    }
}
