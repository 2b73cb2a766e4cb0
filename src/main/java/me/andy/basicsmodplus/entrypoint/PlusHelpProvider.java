/*
 * Supplies three fixed help pages through the HelpPageProvider interface: a command overview, a
 * page on everyday player commands and a page on staff commands. Each page is a list of strings,
 * and getHelpPages() hands all three over as one list of pages. Each string is one chat line in a
 * markup left to the consumer to interpret: ampersand formatting codes, the visible text, a note
 * in braces and an <action:kind,argument> suffix naming what a click does. Nothing is computed, so
 * editing a page means editing its string list, and adding a page means adding it to the combined
 * list as well.
 */
package me.andy.basicsmodplus.entrypoint;

import java.util.Arrays;
import java.util.List;

import me.andy.basicsmod.api.HelpPageProvider;

/**
 * Provides the contents of the Plus version's 3 dedicated help pages.
 */
public class PlusHelpProvider implements HelpPageProvider {

    // --- Page 1: Command Overview ---
    private static final List<String> PLUS_PAGE_1_BASICSMOD_PRESENT = Arrays.asList(
            "","","&6&m                    &r  &6BasicsMod Helpful Commands:  &6&m                    ",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/fly /hat /feed /heal {Vip like commands.}<action:suggest_command,/fly>",
            "&a/extinguish /repair /condense /sleep {Vip like commands.}<action:suggest_command,/ext>",
            "&a/day /night /noon /midnight {Vip like commands.}<action:suggest_command,/day>",
            "&a/sun /rain /thunder {Vip like commands.}<action:suggest_command,/sun>",
            "&a/workbench /enderchest {Vip like commands.}<action:suggest_command,/wb>",
            "&eClick me to see more on Vip like commands:{}<action:run_command,/basicsmod 6>",
            "&a/itemedit name/lore/glint {Edit items name lore and glint.}<action:suggest_command,/itemedit name>",
            "&a/signedit 'line' 'text' {Edit signs text, look at a sign.}<action:suggest_command,/signedit>",
            "&a/invsee 'player' /endsee 'player' {See players inventory contents.}<action:suggest_command,/invsee>",
            "&a/smite 'player' /smite all {Strike a player with lightning.}<action:suggest_command,/smite>",
            "&a/gamemode 'gamemode' {Mainly for permision nodes and alias.}<action:suggest_command,/gm c>",
            "&a/commandspy {See the commands players use.}<action:suggest_command,/commandspy>",
            "&a/sudo 'player' 'command' {Make a player execute a command.}<action:suggest_command,/sudo>",
            "&eClick me to see more on Admin like commands:{}<action:run_command,/basicsmod 7>",
            "&a/mods {See a list of all your mods.}<action:suggest_command,/mods>",
            "&d/basicsmod reload{Reloads all BasicsMod + Plus configs after edits.}<action:suggest_command,/basicsmod reload>",
    "&e/bm is an Alias :)                       &6[BasicsMod Help Link]{This is my discord i dont have a github etc yet will look into it :)}<action:open_url,https://chat.example/invite>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>"
    );

    // --- Page 2: Vip like Commands ---
    private static final List<String> PLUS_PAGE_2_BASICSMOD_PRESENT = Arrays.asList(
            "","","&6&m                    &r  &6BasicsMod Helpful Commands:  &6&m                    ",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/fly 'player' {Toggle flight for yourself or others.}<action:suggest_command,/fly>",
            "&a/hat 'player' {Put a block on your head or others.}<action:suggest_command,/hat>",
            "&a/feed 'player' {Feed yourself or others.}<action:suggest_command,/feed>",
            "&a/heal 'player' {Heal yourself or others.}<action:suggest_command,/heal>",
            "&a/extinguish 'player' {Put out the fire on yourself or others.}<action:suggest_command,/ext>",
            "&a/repair {Repair the item you are holding.}<action:suggest_command,/repair>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/condense {Condense decondenceable items iron,gold etc.}<action:suggest_command,/condense>",
            "&a/sleep {Add yourself to the sleep count at night.}<action:suggest_command,/sleep>",
            "&a/day /night /noon /midnight {Set the time to day, night, noon, midnight.}<action:suggest_command,/day>",
            "&a/sun /rain /thunder {Set the weather to sunny, rain, thunder.}<action:suggest_command,/sun>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/workbench {Open a crafting table :)}<action:suggest_command,/wb>",
            "&a/enderchest {Open your enderchest :)}<action:suggest_command,/ec>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>"
    );

    // --- Page 3: Admin like Commands ---
    private static final List<String> PLUS_PAGE_3_BASICSMOD_PRESENT = Arrays.asList(
            "","","&6&m                    &r  &6BasicsMod Helpful Commands:  &6&m                    ",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/itemedit name 'text' {Hold item, change the items name.}<action:suggest_command,/itemedit name>",
            "&a/itemedit lore add 'text' {Hold item, add item lore.}<action:suggest_command,/itemedit lore add>",
            "&a/itemedit lore setline 'line' 'text' {Hold item, set lore line.}<action:suggest_command,/itemedit lore setline>",
            "&a/itemedit lore remline 'line' {Hold item, delete lore line.}<action:suggest_command,/itemedit lore remline>",
            "&a/itemedit lore clear 'text' {Hold item, delete items lore.}<action:suggest_command,/itemedit lore clear>",
            "&a/itemedit glint {Add or remove an enchantment glint.}<action:suggest_command,/itemedit glint>",
            "&a/signedit 'line' 'text' {Set a signs line text.}<action:suggest_command,/signedit>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/invsee 'player' {Look AND edit a players inventory. + offline.}<action:suggest_command,/invsee>",
            "&a/endsee 'player' {Look AND edit a players enderchest. + offline.}<action:suggest_command,/endsee>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/smite 'player' {Strike a player with lightning.}<action:suggest_command,/smite>",
            "&a/smite all {Strike all players with lightning.}<action:suggest_command,/smite all>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>",
            "&a/gamemode 'gamemode' /gm 'gamemode' {Put your gamemode or others to,     Alias: a, s, c, sp}<action:suggest_command,/gm c>",
            "&a/commandspy {See the command players are using.}<action:suggest_command,/commandspy>",
            "&a/sudo 'player' 'command' {Make a player execute a command.}<action:suggest_command,/sudo>",
            "&7➡                                                                         {click the commands to auto fill your chat}<action:suggest_command,:)>"
    );

    // --- Final List of Pages for Plus version when BasicsMod is present ---
    private static final List<List<String>> HELP_PAGES_BASICSMOD_PRESENT = Arrays.asList(
            PLUS_PAGE_1_BASICSMOD_PRESENT,
            PLUS_PAGE_2_BASICSMOD_PRESENT,
            PLUS_PAGE_3_BASICSMOD_PRESENT
    );

    /**
     * Page order is the order of the combined list: the overview first, then the player commands,
     * then the staff commands. The two overview entries that lead to more detail run /basicsmod 6
     * and /basicsmod 7 rather than referring to these lists. Reordering or adding pages here
     * therefore leaves those links unchanged, and they have to be edited in the strings
     * themselves.
     */
    @Override
    public List<List<String>> getHelpPages() {
        // Returns the same static list on every call, not a copy. Lists built by Arrays.asList are
        // fixed-size, so a caller's add or remove throws UnsupportedOperationException. A caller's
        // set() succeeds and changes the pages for every later caller. Each page opens with a
        // header and repeats a divider entry between groups of commands, and that divider carries
        // its own click action like the command lines do.
        return HELP_PAGES_BASICSMOD_PRESENT;
    }
}
