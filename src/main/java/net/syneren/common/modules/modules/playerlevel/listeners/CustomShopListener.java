/*
 * Listens for finished ShopGUIPlus transactions and turns sales into progress on the seller's
 * active level entities. For each entity it feeds the item amount to every ITEM_SELL requirement
 * and the sale price, as a whole number, to every ITEM_SELL_WORTH requirement. A transaction whose
 * action is neither SELL nor SELL_ALL gives nothing.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.brcdev.shopgui.api.event.ShopPostTransactionEvent;
import net.brcdev.shopgui.shop.ShopManager;
import net.brcdev.shopgui.api.ShopTransactionResult;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Turns sales of the custom ShopGUIPlus build into ITEM_SELL and ITEM_SELL_WORTH progress. Purchases
 * are ignored.
 */
public class CustomShopListener implements Listener {

    @EventHandler
    public void onShopPostTransaction(ShopPostTransactionEvent e) {
        ShopTransactionResult result = e.getResult();
        PlayerLevelMember member = Members.getMember(result.getPlayer(), PlayerLevelMember.class);
        if(member == null)
            return;

        // The action is checked after the member lookup, but both checks end the handler before
        // any entity is touched.
        if(e.getResult().getShopAction() != ShopManager.ShopAction.SELL && e.getResult().getShopAction() != ShopManager.ShopAction.SELL_ALL)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            // Both handlers run for every active entity, so one sale can add to the count and the
            // worth requirements of several entities.
            handleItemSell(result, member, entity);
            handleItemSellWorth(result, member, entity);
        }

    }

    private void handleItemSell(ShopTransactionResult result, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.ITEM_SELL))
            return;

        // Each ITEM_SELL requirement listed for the entity gets the full amount; selling 64 items
        // adds 64 to every one of them.
        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ITEM_SELL)) {
            entity.addRequirementProgress(r, member, result.getAmount());
        }
    }

    private void handleItemSellWorth(ShopTransactionResult result, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.ITEM_SELL_WORTH))
            return;

        double price = result.getPrice();
        long value;

        // A price above the long range is clamped to Long.MAX_VALUE.
        if(price > Long.MAX_VALUE) {
            value = Long.MAX_VALUE;
        }else{
            // longValue cuts the fraction toward zero, so a sale worth 12.75 adds 12.
            value = new Double(price).longValue();
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ITEM_SELL_WORTH)) {
            entity.addRequirementProgress(r, member, value);
        }
    }

}
