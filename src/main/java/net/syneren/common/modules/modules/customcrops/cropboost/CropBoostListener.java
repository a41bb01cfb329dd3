/*
 * Pays extra money when a member sells items covered by their active crop boosts. For each sale it
 * goes through the member's boosts and, for every boost, finds the sold items that belong to that
 * boost's crop type. It then adds the extra price that the boost's multiplier gives. The set of
 * items for each crop type is built from that type's crop loot the first time the type is seen and
 * is reused afterwards from itemsPerCropType.
 */
package net.syneren.common.modules.modules.customcrops.cropboost;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.syneren.common.core.entity.SellItem;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootData;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.utils.CustomItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CropBoostListener implements Listener {

    private final CropBoostHandler handler;
    private final Map<CustomCropType, Set<CustomItem>> itemsPerCropType = new HashMap<>();

    public CropBoostListener(CropBoostHandler handler) {
        this.handler = handler;
    }

    @EventHandler
    public void onSell(MemberSellItemEvent e) {
        Member member = e.getMember();
        double boost = 0;
        for (CropBoost cropBoost : this.handler.getActiveCropBoosts(member)) {
            boost = getBoost(cropBoost, e, boost);
        }

        // A total of zero or less pays nothing, which covers a member with no boosts or with no
        // matching items.
        if (boost <= 0) return;

        member.addMoney(boost);
        member.msg("&a&l+ $"+member.format(boost)+" &7(Crop Boost)");
    }

    /**
     * Takes the running total and returns it with this boost's share added, so the shares of
     * several boosts add up in onSell.
     */
    private double getBoost(CropBoost cropBoost, MemberSellItemEvent e, double boost) {
        if (cropBoost == null) return boost;

        CustomCropType type = cropBoost.getType();
        Set<CustomItem> customItems = this.itemsPerCropType.get(type);
        if (customItems == null) {
            customItems = new HashSet<>();
            for (List<CropLootData> value : cropBoost.getType().getCropLoot().values()) {
                for (CropLootData cropLootData : value) {
                    CropLootType cropLootType = this.handler.getModule().getCropLootTypes().get(cropLootData.getCropLootId());
                    // A loot id with no registered loot type is skipped and puts no item in the
                    // set.
                    if (cropLootType == null) continue;
                    CustomItem customItem = CustomItem.of(cropLootType.toItem(1), true);
                    customItems.add(customItem);
                }
            }
            this.itemsPerCropType.put(type, customItems);
        }
        for (SellItem item : e.getItems()) {
            if (customItems.contains(item)) {
                // Only the part above the base price is added: a sale worth 200 with multiplier
                // 1.5 adds 100, and a multiplier of 1 adds nothing.
                boost += item.getTotalSellPrice() * (cropBoost.getMultiplier() - 1);
            }
        }
        return boost;
    }
}
