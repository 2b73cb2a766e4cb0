// Stand-in for Minecraft's Commands: the dispatcher, the vanilla /give, and running typed commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // The stand-in's /give is open to every player, so that a player can set up what the commands act on.
    public Commands(HolderLookup.Provider registryAccess) {
        // Vanilla's /give takes several targets and parses items with their components; here there
        // is one player and the item is a single word read as an identifier.
        dispatcher.register(literal("give")
                .then(argument("targets", EntityArgument.player())
                        .then(argument("item", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                                        BuiltInRegistries.ITEM.keySet().stream().map(Identifier::getPath), builder))
                                .executes(context -> give(context, 1))
                                .then(argument("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, CommandSelection.DEDICATED);
    }

    private static int give(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "targets");
        String id = StringArgumentType.getString(context, "item");
        Identifier itemId = Identifier.tryParse(id);
        Item item = itemId == null ? null : BuiltInRegistries.ITEM.getValue(itemId);
        // Vanilla rejects an unknown item while parsing, with a syntax error; here the command
        // runs, reports the failure in red and returns 0.
        if (item == null || item == Items.AIR) {
            context.getSource().sendFailure(Component.literal("Unknown item '" + id + "'"));
            return 0;
        }
        // Vanilla splits the count into stacks no larger than the item's maximum and refuses more
        // than 100 stacks; this stub builds a single stack of the whole count.
        ItemStack stack = new ItemStack(item, count);
        Component name = stack.getHoverName();
        if (!target.getInventory().add(stack)) {
            target.spawnAtLocation(target.level(), stack, target.position());
        }
        context.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + name.getString() + "] to "
                + target.getName().getString()), true);
        return count;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(command, source), command);
    }

    // A syntax error is reported to the source with the place it was found, as vanilla does.
    public void performCommand(ParseResults<CommandSourceStack> parseResults, String command) {
        CommandSourceStack source = parseResults.getContext().getSource();
        try {
            dispatcher.execute(parseResults);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                source.sendFailure(Component.literal((cursor > 10 ? "..." : "")
                        + e.getInput().substring(Math.max(0, cursor - 10), cursor) + e.getInput().substring(cursor) + "<--[HERE]"));
            }
        } catch (Exception e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
    }

    public enum CommandSelection {
        DEDICATED
    }
}
