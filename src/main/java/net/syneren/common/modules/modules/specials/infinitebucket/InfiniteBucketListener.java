/*
 * Charges money to recharge tagged infinite buckets. It acts on an uncancelled empty of a bucket
 * that carries the infiniteBucket NBT tag. The price of the held material is checked and then
 * withdrawn through the member's callbacks. On success, a fresh bucket of the tagged type replaces
 * the held slot one tick later, and a failed balance check cancels the event.
 */
package net.syneren.common.modules.modules.specials.infinitebucket;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class InfiniteBucketListener implements Listener {

    private final InfiniteBucket module;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBucketEmpty(PlayerBucketEmptyEvent e) {
        // Untagged buckets return right away, so ordinary buckets are never charged here.
        SafeNBT safeNBT = SafeNBT.get(e.getPlayer().getItemInHand());

        if (safeNBT == null || !safeNBT.hasKey("infiniteBucket")) {
            return;
        }

        if (e.isCancelled()) {
            return;
        }

        Member member = Members.getMember((Entity) e.getPlayer(), Member.class);

        if (member == null) {
            return;
        }

        try {
            InfiniteBucketType type = InfiniteBucketType.fromBucket(e.getPlayer().getItemInHand().getType());
            double itemStackPriceBuy = type.getCosts();

            // A zero or negative price skips both charging and recharging, so the bucket empties
            // normally.
            if (itemStackPriceBuy <= 0.0D) {
                return;
            }

            member.hasMoney(itemStackPriceBuy, result -> {
                if (!result) {
                    e.setCancelled(true);
                    member.msg("&c&l(!)&c You can not afford to use this bucket. You need atleast $" + Util.format(itemStackPriceBuy) + ".");
                    return;
                }
                member.removeMoney(itemStackPriceBuy, r -> {
                    if (r) {
                        // The refill type comes from the NBT tag, while the price came from the
                        // held material; a lava-tagged lava bucket costs 250 and is refilled as
                        // lava.
                        InfiniteBucketType bucketType = InfiniteBucketType.valueOf(safeNBT.getString("infiniteBucket").toUpperCase());
                        // The slot is captured now, so the delayed refill writes to the slot that
                        // was held at this moment.
                        int slot = e.getPlayer().getInventory().getHeldItemSlot();

                        /* Recharge bucket */

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                e.getPlayer().getInventory().setItem(slot, module.getItem(bucketType));
                            }
                        }.runTaskLater(Core.getInstance(), 1);
                    }
                });

            });

        } catch (IllegalArgumentException e1) {
            return;
        }

    }

    public InfiniteBucketListener(InfiniteBucket module) {
        this.module = module;
    }
}
