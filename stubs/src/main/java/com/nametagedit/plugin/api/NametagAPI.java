// Stand-in for NametagEdit's API: a player's nametag and glow color.
package com.nametagedit.plugin.api;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import com.nametagedit.plugin.NametagHandler;
import com.nametagedit.plugin.NametagManager;
import com.nametagedit.plugin.api.data.FakeTeam;
import com.nametagedit.plugin.api.data.Nametag;

public class NametagAPI {

    private final NametagHandler handler;
    private final NametagManager manager;

    public NametagAPI(NametagHandler handler, NametagManager manager) {
        this.handler = handler;
        this.manager = manager;
    }

    public Nametag getNametag(Player player) {
        FakeTeam team = manager.getFakeTeam(player.getName());
        return team == null ? new Nametag("", "") : new Nametag(team.getPrefix(), team.getSuffix());
    }

    public void setPrefixAndSuffix(Player player, String prefix, String suffix) {
        FakeTeam team = manager.getFakeTeam(player.getName());
        manager.setNametag(player.getName(), prefix, suffix, team == null ? -1 : team.getSortPriority(), team == null ? ChatColor.RESET : team.getColor());
    }

    public void setColor(Player player, ChatColor color) {
        FakeTeam team = manager.getFakeTeam(player.getName());
        manager.setNametag(player.getName(), team == null ? "" : team.getPrefix(), team == null ? "" : team.getSuffix(), team == null ? -1 : team.getSortPriority(), color);
    }
}
