// Stand-in for NametagEdit's handler: picks a player's group (groups.<name>: permission, prefix, suffix, sort-priority).
package com.nametagedit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import com.nametagedit.plugin.api.data.GroupData;
import com.nametagedit.plugin.api.data.INametag;
import com.nametagedit.plugin.api.events.NametagFirstLoadedEvent;
import com.nametagedit.plugin.api.events.NametagUpdateEvent;

public class NametagHandler {

    private final List<GroupData> groups = new ArrayList<>();

    public NametagHandler(YamlConfiguration config) {
        ConfigurationSection section = config.getConfigurationSection("groups");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                groups.add(new GroupData(name, section.getString(name + ".prefix", ""), section.getString(name + ".suffix", ""),
                        section.getString(name + ".permission", "nte." + name), section.getInt(name + ".sort-priority", -1)));
            }
        }
        groups.sort(Comparator.comparingInt(GroupData::getSortPriority));
    }

    /** The first group (by sort priority) whose permission the player has, or null. */
    public INametag getAvailableNameTag(Player player) {
        for (GroupData group : groups) {
            if (player.hasPermission(group.getPermission())) {
                return group;
            }
        }
        return null;
    }

    void applyTagToPlayer(Player player, boolean loggedIn) {
        INametag tag = getAvailableNameTag(player);
        if (tag == null) {
            return;
        }
        String prefix = ChatColor.translateAlternateColorCodes('&', tag.getPrefix());
        String suffix = ChatColor.translateAlternateColorCodes('&', tag.getSuffix());
        if (loggedIn) {
            Bukkit.getPluginManager().callEvent(new NametagFirstLoadedEvent(player, tag, prefix, suffix));
        } else {
            Bukkit.getPluginManager().callEvent(new NametagUpdateEvent(player, tag, prefix, suffix));
        }
        NametagEdit.getApi().setPrefixAndSuffix(player, prefix, suffix);
    }
}
