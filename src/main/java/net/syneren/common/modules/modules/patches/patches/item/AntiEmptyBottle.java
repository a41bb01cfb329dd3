/*
 * On each item a player consumes, passes the consuming member to ConsumableItem.removeEmptyBottle,
 * which decides what, if anything, is removed.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.specials.items.consumableitems.data.ConsumableItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class AntiEmptyBottle extends Patch {

    public AntiEmptyBottle() {
        super("AntiEmptyBottle");
    }

    @EventHandler
    public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent event) {
        ConsumableItem.removeEmptyBottle(Members.getMember(event.getPlayer()));
    }
}
