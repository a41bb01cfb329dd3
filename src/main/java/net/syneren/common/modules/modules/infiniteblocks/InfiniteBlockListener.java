/*
 * Charges members for placing an infinite block while keeping the item in their hand. For a place
 * that no earlier handler cancelled, it keeps the held item only if it has a display name and
 * compares it with each configured icon. On a match with a positive shop buy price, it checks the
 * balance, withdraws the price and restores the held item through callbacks.
 */
package net.syneren.common.modules.modules.infiniteblocks;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class InfiniteBlockListener implements Listener {
    private final InfiniteBlocksModule module;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent e) {
        // Running at HIGHEST priority and returning on cancelled events means only places that
        // other handlers allowed are charged.
        if (e.isCancelled()) return;
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;

        ItemStack hand = member.getItemInHand();
        if (!(hand != null && hand.getItemMeta() != null && hand.getItemMeta().getDisplayName() != null))
            return;

        for (InfiniteBlock infiniteBlock : module.getInfiniteBlocks()) {
            if (hand.isSimilar(infiniteBlock.getIcon())) {
                double itemStackPriceBuy = Core.getHooksManager().getShopHook().getItemStackPriceBuy(member, infiniteBlock.getShopItem());
                // A price of zero or less lets the place go ahead with no charge and no restore of
                // the held item.
                if (itemStackPriceBuy > 0) {
                    // The charge is applied through callbacks; a place the member cannot afford is
                    // cancelled.
                    member.hasMoney(itemStackPriceBuy, affordable -> {
                        if (!affordable) {
                            e.setCancelled(true);
                            member.msgPrefix("&c", "You can not afford to place this.");
                        } else {
                            member.removeMoney(itemStackPriceBuy, result -> {
                                if (result) {
                                    member.msg("&c- $" + Util.format(itemStackPriceBuy));
                                    // Putting back the stack read at the start of the handler is
                                    // what keeps the block in hand after it is placed.
                                    member.setItemInHand(hand);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public InfiniteBlockListener(InfiniteBlocksModule module) {
        this.module = module;
    }
}
