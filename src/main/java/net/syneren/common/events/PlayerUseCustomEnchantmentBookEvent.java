/*
 * Player event carrying the custom enchant whose book was used; it cannot be cancelled, so
 * listeners can only react.
 */
package net.syneren.common.events;

import net.syneren.common.customenchant.CustomEnchant;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired after a custom enchant book was applied to an item.
 */
public class PlayerUseCustomEnchantmentBookEvent extends PlayerEvent {

    /**
     * Static and shared, since Bukkit reaches listeners through getHandlerList and expects
     * getHandlers to return that same list.
     */
    private final static HandlerList handlerList = new HandlerList();

    private final CustomEnchant enchant;

    public PlayerUseCustomEnchantmentBookEvent(final Player player, final CustomEnchant enchant) {
        super(player);
        this.enchant = enchant;
    }

    public CustomEnchant getEnchant() {
        return enchant;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
