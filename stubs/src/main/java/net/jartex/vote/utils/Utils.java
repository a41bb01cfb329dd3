// Stand-in for the vote plug-in's text helpers.
package net.jartex.vote.utils;

import org.bukkit.ChatColor;

public class Utils {

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
