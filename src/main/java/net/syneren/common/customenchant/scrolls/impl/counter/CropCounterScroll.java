/*
 * Counts harvested crops on hoes and pickaxes that carry this counter scroll, from two sources:
 * MemberStatsEvent for the HARVEST_SUGAR_CANE stat and CropHarvestEvent for custom crops. Both
 * handlers run at MONITOR with ignoreCancelled, so they see only outcomes that no other listener
 * cancelled. Both defer the held-item check and the counter update to a scheduler task.
 */
package net.syneren.common.customenchant.scrolls.impl.counter;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractCounterScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.events.MemberStatsEvent;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.CropHarvestEvent;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;

public class CropCounterScroll extends AbstractCounterScroll {

    public CropCounterScroll() {
        super("Crop " + ((Core.getType() == ServerType.PIKA) ? "Tracker" : "Counter"), "cropcounter");
        registerScrolls(Item.isHoe());
        registerScrolls(Item.isPickaxe());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&aCrops Harvested: &r";
        }
        return "&6Crops Harvested: &r";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if(Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTZiMTk0MDU5YTBlYmNmMjI3Zjg4ZjIyMjNkZTFlYWY1Mzk3Yzg4MzdlODRlNGIzOWU4YzdmYmUxMjhmMzIifX19=").setName("&c&lCrop Tracker");
        }
        return new ItemBuilder(XMaterial.COCOA_BEANS.parseItem()).setName("&6&lCrop Counter Scroll");
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onMemberStatsEvent(MemberStatsEvent e) {
        // Other stats are ignored. For sugar cane the stat's value is added as the amount, so an
        // event whose value is 3 raises the counter by 3 instead of 1.
        if (e.getStat() == CommonStats.HARVEST_SUGAR_CANE) {
            Member member = e.getMember();
            // The online check happens before scheduling. The task reads the item in hand only
            // when it runs, so if the player switches items in between, the newly held item is the
            // one counted.
            if (member.isOnline()) {
                Core.getScheduler().runTask(() -> {
                    ItemStack item = member.getItemInHand();
                    if (ScrollCheckManager.getInstance().isActive(this, item, member)) {
                        ScrollCheckManager.getInstance().addCounter(this, item, e.getValue().intValue());
                    }
                });
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onCustomCropsHarvest(CropHarvestEvent e) {
        // Only crops in the RIPE state count, and each such harvest adds 1.
        if (!(e.getCustomCrop().getCurrentState() == CropState.RIPE)) return;

        Member member = e.getMember();
        if (member.isOnline()) {
            // As with sugar cane, the counter update runs in a scheduled task rather than inside
            // the event.
            Core.getScheduler().runTask(() -> {
                ItemStack item = member.getItemInHand();
                if (ScrollCheckManager.getInstance().isActive(this, item, member)) {
                    ScrollCheckManager.getInstance().addCounter(this, item, 1);
                }
            });
        }
    }
}
