/*
 * Event that holds the player and game for a flip's start. It adds nothing beyond what
 * ItemFlipEvent carries.
 */
package net.syneren.common.modules.modules.itemflip.events;

import net.syneren.common.modules.modules.itemflip.gui.FlipGame;

import org.bukkit.entity.Player;

public class ItemFlipStartEvent extends ItemFlipEvent {

    public ItemFlipStartEvent(Player player, FlipGame game) {
        super(player, game);
    }

}
