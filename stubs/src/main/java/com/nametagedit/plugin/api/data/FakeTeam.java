// Stand-in for NametagEdit's scoreboard team of players sharing a nametag.
package com.nametagedit.plugin.api.data;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.ChatColor;

public class FakeTeam {

    private static final AtomicInteger ID = new AtomicInteger();

    private final String name;
    private final String prefix;
    private final String suffix;
    private final int sortPriority;
    private final ChatColor color;
    private final boolean playerTag;

    public FakeTeam(String prefix, String suffix, int sortPriority, ChatColor color, boolean playerTag) {
        this.name = "NTE" + ID.incrementAndGet();
        this.prefix = prefix;
        this.suffix = suffix;
        this.sortPriority = sortPriority;
        this.color = color;
        this.playerTag = playerTag;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getSortPriority() {
        return sortPriority;
    }

    public ChatColor getColor() {
        return color;
    }

    public boolean isPlayerTag() {
        return playerTag;
    }

    public boolean isSimilar(String prefix, String suffix, ChatColor color) {
        return this.prefix.equals(prefix) && this.suffix.equals(suffix) && this.color == color;
    }
}
