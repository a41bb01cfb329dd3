/*
 * Player event carrying the custom enchant tier that was bought; it has no cancel flag, so
 * listeners can only react.
 */
package net.syneren.common.events;

import net.syneren.common.customenchant.CustomEnchantTier;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player buys a book of a custom enchant tier.
 */
public class PlayerBuyCustomEnchantmentBookEvent extends PlayerEvent {

    /**
     * Bukkit registers listeners on the list from the static getHandlerList, so getHandlers must
     * return this same shared object for every instance.
     */
    private final static HandlerList handlerList = new HandlerList();

    private final CustomEnchantTier tier;

    public PlayerBuyCustomEnchantmentBookEvent(final Player player, final CustomEnchantTier tier) {
        super(player);
        this.tier = tier;
    }

    public CustomEnchantTier getTier() {
        return tier;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
