/*
 * Bukkit listener bound to one SynerenItem that compares each interacted or placed stack with that
 * item's one-count stack. On an interaction match it runs the item's action and takes one from the
 * hand, and on a placement match it stops the block from being placed.
 */
package net.syneren.common.specials.items.craftiitems.data;

import net.syneren.common.Core;
import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class SynerenItemListener implements Listener {

    private SynerenItem synerenItem;

    public SynerenItemListener(SynerenItem synerenItem) {
        this.synerenItem = synerenItem;
    }

    @EventHandler
    public void onConsume(MemberInteractEvent e)
    {
        ItemStack item = e.getItem();
        if(item == null || item.getType().equals(Material.AIR)) return;

        ItemStack synerenItemItem = synerenItem.getItem();
        if(synerenItemItem == null || synerenItemItem.getType().equals(Material.AIR)) return;

        Member member = e.getMember();
        if(Util.isSimilar(item, synerenItemItem))
        {
            synerenItem.executeEvent(member, e);

            // When the stack holds a single item, the hand update is scheduled one tick later;
            // larger stacks are updated at once, in both cases after the item's action has run.
            if(item.getAmount() == 1)
            {
                Core.getScheduler().runTaskLater(() -> member.setItemInHand(Item.removeItem(item)), 1L);
            }else{
                member.setItemInHand(Item.removeItem(item));
            }
        }

    }

    @EventHandler
    public void blockPlace(BlockPlaceEvent e)
    {
        ItemStack item = e.getItemInHand();
        if(item == null || item.getType().equals(Material.AIR)) return;

        ItemStack synerenItemItem = synerenItem.getItem();
        if(synerenItemItem == null || synerenItemItem.getType().equals(Material.AIR)) return;

        if(Util.isSimilar(item, synerenItemItem))
        {
            // Cancelling stops a matching item from being placed as a block, so it stays in the
            // hand.
            e.setCancelled(true);
            e.setBuild(true);
        }
    }

}
