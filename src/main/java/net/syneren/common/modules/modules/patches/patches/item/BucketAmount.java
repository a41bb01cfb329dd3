/*
 * When a member empties a bucket held in a stack of more than one, gives them an extra empty
 * bucket and, one tick later, puts the rest of the stack back in hand.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BucketAmount extends Patch {
    public BucketAmount() {
        super("BucketAmount");
    }

    @EventHandler
    public void bucketEmpty(PlayerBucketEmptyEvent event) {
        Member member = Members.getMember(event.getPlayer());

        if (member == null) {
            return;
        }

        // Read now, before the server changes the held item as part of emptying. For example,
        // emptying from a stack of 3 gives one empty bucket and leaves 2 of the original bucket in
        // hand.
        int amount = member.getItemInHand().getAmount();

        if (member.getItemInHand().getAmount() > 1) {
            Util.giveItemStack(member, new ItemStack(Material.BUCKET));
            // Deferred by one tick so this write lands after the server's own change to the item
            // in hand.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // event.getBucket() is the bucket material that was held, so the hand gets
                    // amount minus one of the same kind.
                    member.setItemInHand(new ItemStack(event.getBucket(), amount - 1));
                }
            }.runTaskLater(Core.getInstance(), 1L);
        }
    }
}
