/*
 * Counts blocks broken with a pickaxe that carries this counter scroll. onBlockBreak filters out
 * cancelled breaks, locations where WGAPI.allowsBreak is false and players with no Member. It then
 * adds one to the scroll's counter on the held item through ScrollCheckManager. The name, label
 * and scroll item vary with Core.getType(); on PIKA servers the item is a textured player head.
 */
package net.syneren.common.customenchant.scrolls.impl.counter;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractCounterScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockCounterScroll extends AbstractCounterScroll {

    public BlockCounterScroll() {
        super("Block " + ((Core.getType() == ServerType.PIKA) ? "Tracker" : "Counter"), "blockcounter");
        registerScrolls(Item.isPickaxe());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&cBlocks Broken: &r";
        }
        return "&6Blocks Broken: &r";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if(Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjdiZjAyMzkwZDNmM2Y0Y2NlNGJmZWRjM2MxOTA0ODQxMzhhMzE3NGQ4NTQxYThmZDkxMmViYjIxNDdmY2MwZSJ9fX0=").setName("&9&lBlock Tracker");
        }
        return new ItemBuilder(XMaterial.ORANGE_DYE.parseItem()).setName("&6&lBlock Counter Scroll");
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e) {
        // The handler does not set ignoreCancelled, so this check is what stops cancelled breaks
        // from counting. Running at HIGHEST lets lower-priority listeners cancel first.
        if(e.isCancelled()) {
            return;
        }
        if(!WGAPI.allowsBreak(e.getBlock().getLocation())) {
            return;
        }
        Member member = Members.getMember(e.getPlayer());
        if(member == null) {
            return;
        }

        ItemStack hand = member.getItemInHand();
        // The count goes to whatever the player holds when the event fires, and only if isActive
        // confirms the scroll on that item.
        if(ScrollCheckManager.getInstance().isActive(this, hand, member)) {
            ScrollCheckManager.getInstance().addCounter(this, hand, 1);
        }
    }
}
