/*
 * Sells everything in a chest that has a price, for money. processChest goes through every slot
 * and maps each stack to a cost item through the module. It prices the stack from the module's
 * price table at a clamped multiplier and groups the amounts by item for the summary. Priced slots
 * are emptied and an optional sold event fires. Payment then goes through the member's addMoney
 * callback, which on success prints the breakdown and fires a sell event listing every sold item.
 */
package net.syneren.common.modules.modules.sellwand.type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.modules.modules.sellwand.events.SellwandSoldEvent;
import net.syneren.common.modules.modules.sellwand.model.AbstractWand;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SellWand extends AbstractWand {

    public SellWand(SellwandModule module, String name, String usesLore, String multiplierLore, ConfigItem item) {
        super(module, name, usesLore, multiplierLore, item);
    }

    @Override
    public boolean processChest(Member member, Chest chest, double multiplier) {
        return processChest(member, chest, multiplier, true);
    }

    /**
     * Returns true once a positive total is found and the slots are cleared, before payment has
     * resolved. Returning false leaves the chest untouched.
     */
    public boolean processChest(Member member, Chest chest, double multiplier, boolean sellwand) {
        Inventory inventory = chest.getInventory();

        // The slot index is counted by hand because iterating an Inventory yields stacks without
        // their position. Every branch increments it so that it stays aligned with the stack being
        // read.
        int slot = 0;
        double totalSale = 0.0D;
        // Negative multipliers become 0.1 and values above 3 become 3. Exactly 0 is kept, which
        // makes every reward zero and ends in the nothing-sellable message.
        if ( multiplier < 0.0D ) {
            multiplier = 0.1D;
        }
        if ( multiplier > 3D ) {
            multiplier = 3D;
        }
        Map<CustomItem, ObjectSet<Long, Double>> itemInfo = new HashMap<>();
        List<Integer> soldSlots = new ArrayList<>();
        for ( ItemStack item : inventory ) {
            if ( item == null || item.getType().equals(Material.AIR) || item.getType()==null) {
                slot++;
                continue; // do nothing
            }

            CustomItem customItem = getModule().getCostItem(item);
            if ( customItem == null ) {
                slot++;
                continue;
            }
            // Items with no configured price get a base price of -1, so they are skipped.
            double basePrice = getModule().getPrices().getOrDefault(customItem, -1.0);
            double pricePerOne = basePrice * multiplier;
            if ( basePrice <= -1.0d ) {
                slot++;
                continue;
            }
            double sellreward = pricePerOne * item.getAmount();

            // The slot is cleared once a positive total is known, before payment is confirmed, so
            // items are gone even if addMoney later reports failure.
            soldSlots.add(slot);
            totalSale += sellreward;
            // Stacks of the same item merge: their amounts add up and the per-one price of the
            // first stack is kept. The later stacks have the same price, since it depends only on
            // the item and the multiplier. Example: stacks of 32 and 16 at base 2.0 and multiplier
            // 1.5 give one entry of 48 at 3.0, adding 96 and 48 to the total.
            ObjectSet<Long, Double> objectSet = itemInfo.get(customItem);
            if ( objectSet == null ) {
                itemInfo.put(customItem, new ObjectSet<>((long) item.getAmount(), pricePerOne));
            } else {
                objectSet.setA(objectSet.getA() + item.getAmount());
            }
            slot++;
        }

        if ( totalSale <= 0.0d ) {
            member.msg("&c&l(!)&c Nothing inside the chest is sellable.");
            return false;
        }
        for ( int soldSlot : soldSlots ) {
            inventory.setItem(soldSlot, new ItemStack(Material.AIR)); // set slot to air
        }

        if ( sellwand ) {
            SellwandSoldEvent soldEvent = new SellwandSoldEvent(member, chest.getLocation(), totalSale);
            soldEvent.callEvent();
        }
        // Copies are needed because the anonymous callback can only capture effectively final
        // locals, and multiplier may have been reassigned by the clamp.
        final double finalMultiplier = multiplier;
        final double finalTotalSale = totalSale;
        member.addMoney(totalSale, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if ( !result )
                    return;

                MemberSellItemEvent event = new MemberSellItemEvent(member);
                // The sell event gets a maximum multiplier of 4.0. It is filled from itemInfo
                // below and only then dispatched through the plugin manager.
                event.setMaxMultiplier(2.0 + 2.0);
                member.msg("");
                // The multiplier appears in the heading only when it differs from exactly 1.0.
                if ( finalMultiplier != 1.0d ) {
                    member.msg("&e&lSold all items for &6&l$" + Util.format(finalTotalSale) + "&7 (Multiplier " + finalMultiplier + ") &e&l:");
                } else {
                    member.msg("&e&lSold all items for &6&l$" + Util.format(finalTotalSale) + "&e&l:");
                }
                itemInfo.forEach((item, objectSet) -> {
                    long amount = objectSet.getA();
                    double pricePerOne = objectSet.getB();
                    member.msg("&f  * &e" + amount + "x " + item.getName() + " &f($" + Util.format(pricePerOne * amount) + ")");
                    event.addItem(item, amount, pricePerOne);
                });
                member.msg("");
                Bukkit.getPluginManager().callEvent(event);
            }
        });
        return true;
    }
}
