// Stand-in for NametagEdit's event when a joining player's nametag is first set.
package com.nametagedit.plugin.api.events;

import com.nametagedit.plugin.api.data.INametag;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NametagFirstLoadedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final INametag nametag;
    private final String formattedPrefix;
    private final String formattedSuffix;

    public NametagFirstLoadedEvent(Player player, INametag nametag, String formattedPrefix, String formattedSuffix) {
        this.player = player;
        this.nametag = nametag;
        this.formattedPrefix = formattedPrefix;
        this.formattedSuffix = formattedSuffix;
    }

    public Player getPlayer() {
        return player;
    }

    public INametag getNametag() {
        return nametag;
    }

    public String getFormattedPrefix() {
        return formattedPrefix;
    }

    public String getFormattedSuffix() {
        return formattedSuffix;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
