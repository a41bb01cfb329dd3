/*
 * Base Bukkit event that carries the player and the flip game. Its one static HandlerList is what
 * getHandlers returns for all three subclasses, since none of them declares its own list.
 */
package net.syneren.common.modules.modules.itemflip.events;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.itemflip.gui.FlipGame;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
@Setter
public abstract class ItemFlipEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private Player player;
    private FlipGame game;

    public ItemFlipEvent(Player player, FlipGame game) {
        this.player = player;
        this.game = game;
    }


    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
