/*
 * Turns placing a minion item into a spawned minion instead of a block. On a block place it asks
 * AbstractMinionType.onPlace whether the held item yields a minion at that block's location. If it
 * does and canPlaceMinion allows it, the real placement is cancelled, the hand item is replaced
 * through Item.removeItem, and the minion is registered and spawned. It then fires
 * MemberPlaceMinionEvent and starts the movement animation.
 */
package net.syneren.common.modules.modules.minions.listener;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.modules.modules.minions.events.MemberPlaceMinionEvent;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.modules.modules.minions.utils.MovementUtils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.item.Item;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class MinionPlaceListener implements Listener {

    private final MinionsModule module;

    public MinionPlaceListener(MinionsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Member member = Members.getMember(event.getPlayer());

        if (member == null) {
            return;
        }

        ItemStack item = member.getItemInHand();
        Location location = event.getBlockPlaced().getLocation();

        LazyLocation of = LazyLocation.of(location);
        // A null result means the held item is not a minion item, and the block placement goes
        // ahead untouched.
        Minion minion = AbstractMinionType.onPlace(item, of, module);

        if (minion == null) {
            return;
        }

        // A refused minion placement still cancels the event, so the minion item is not placed as
        // an ordinary block.
        if (!module.getMinionsAPI().canPlaceMinion(member, of)) {
            event.setCancelled(true);
            return;
        }

        member.setItemInHand(Item.removeItem(item));
        // The block is never placed when a minion is placed; the minion's stand takes its place.
        event.setCancelled(true);

        member.msg("&a&l(!)&a Successfully placed " + minion.getType().getName() + " minion.");
        module.addMinion(minion);
        minion.spawn();

        // The event fires after addMinion and spawn, so listeners receive a minion that is already
        // stored and spawned.
        new MemberPlaceMinionEvent(member, minion).callEvent();
        MovementUtils.performStartingAnimation(minion);
    }

}
