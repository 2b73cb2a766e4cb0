// Stand-in for BasicsMod's HelpPageProvider: a mod that adds pages to BasicsMod's help.
package me.andy.basicsmod.api;

import java.util.List;

public interface HelpPageProvider {
    List<List<String>> getHelpPages();
}
