/*
 * Totals the spawners bought per mob type in the static map SpawnerStatistics.spawnersBought. Two
 * sources feed it: successful ShopGUIPlus buy transactions for the mob spawner material, and
 * MemberBoughtSpawnerEvent. Both sources go through spawnerBought, which adds the bought amount.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import java.util.Map;

import net.brcdev.shopgui.api.ShopTransactionResult;
import net.brcdev.shopgui.api.ShopTransactionResultType;
import net.brcdev.shopgui.api.event.ShopPostTransactionEvent;
import net.brcdev.shopgui.shop.ShopManager;
import net.syneren.common.Core;
import net.syneren.common.events.MemberBoughtSpawnerEvent;
import net.syneren.common.modules.modules.statistics.statistics.SpawnerStatistics;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class SpawnerListener implements Listener {
    @EventHandler
    public void onShopPostTransaction(ShopPostTransactionEvent event) {
        ShopTransactionResult result = event.getResult();
        if (result.getResult() != ShopTransactionResultType.SUCCESS
                || result.getShopAction() != ShopManager.ShopAction.BUY) {
            return;
        }

        ItemStack item = result.getShopItem().getItem();
        // The item's material is compared with the spawner material given by the compatibility
        // API.
        if (item == null || item.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
            return;
        }

        MobType mobType = MobType.getMobTypeFromItemStack(item);
        // A spawner whose mob type cannot be read from the item is not counted.
        if (mobType == null) {
            return;
        }
        spawnerBought(mobType, result.getAmount());
    }

    @EventHandler
    public void onMemberBoughtSpawnerEvent(MemberBoughtSpawnerEvent event) {
        spawnerBought(event.getMobType(), event.getAmount());
    }

    private void spawnerBought(MobType mobType, int amount) {
        Map<MobType, Long> spawnersBought = SpawnerStatistics.spawnersBought;

        Long current = spawnersBought.get(mobType);

        if (current == null) current = 0L;

        // The full amount is added, not 1; for example, a stored 5 plus a purchase of 3 gives 8.
        spawnersBought.put(mobType, amount + current);
    }
}
