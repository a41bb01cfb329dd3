/*
 * Player-side enchant helpers added to Member as default methods. handleInventory walks the main
 * and armor slots and passes each enchanted item lacking the ce_orb NBT marker to handleItemStack.
 * That method strips random enchants above EnchantLimit.MAX_ENCHANTS, returns each one to the
 * member as a book, and then sets the marker so the item is not processed again. The whole path
 * runs only while CECommon.ENCHANTMENT_ORBS is on.
 */
package net.syneren.common.customenchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.customenchant.config.EnchantLimit;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.RandArray;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public interface EnchantMember extends Member {

    /**
     * Returns total unchanged unless an implementation overrides it.
     */
    default int tinkererPayoutBoost(int total) {
        return total;
    }

    /**
     * to handle broken / wrong ce items
     * @param item the item to check
     * @return true if the item has enchants but no ce_orb marker yet
     */
    default boolean needsItemHandle(ItemStack item) {
        if (CECommon.ENCHANTMENT_ORBS && CECommon.hasAnyEnchant(item)) {
            SafeNBT safeNBT = SafeNBT.get(item);
            if (safeNBT != null) {
                // False when orbs are off, when the item has no enchant, or when its NBT cannot be
                // read.
                return !safeNBT.hasKey("ce_orb");
            }
        }
        return false;
    }

    /**
     * Handles the item to check if it is used in inventory for the first time and adds a ce_orb marker and removes random enchants above the enchant limit
     * @param item the item to handle
     * @return the handled item
     */
    default ItemStack handleItemStack(ItemStack item) {
        if (CECommon.ENCHANTMENT_ORBS && CECommon.hasAnyEnchant(item)) {
            SafeNBT safeNBT = SafeNBT.get(item);
            if (safeNBT != null) {
                if (!safeNBT.hasKey("ce_orb")) {
                    // remove enchants above the limit
                    List<GrizzlyEnchant> itemEnchantments = CECommon.getItemEnchantments(item, CECommon.IGNORE_VANILLA);
                    int currentEnchants = itemEnchantments.size();
                    int maxEnchants = EnchantLimit.MAX_ENCHANTS;
                    // With 7 counted enchants and a limit of 5, diff is 2: two random enchants are
                    // removed, two books are given, and the message reports 2.
                    int diff = currentEnchants - maxEnchants;
                    if (diff > 0) {
                        for (int i = 0; i < diff; i++) {
                            item = removeEnchantAndGiveRandomBookFromItem(item);
                        }
                        msg("&c&l(!)&c Your item contained too many enchants, we have refunded you " + diff + " enchants.");
                        // Read again because the removals return a changed item, so the marker is
                        // written onto the trimmed stack rather than onto NBT read before the
                        // removals.
                        safeNBT = SafeNBT.get(item);
                    }
                    if (safeNBT != null) {
                        safeNBT.setInt("ce_orb", 0);
                        item = safeNBT.apply(item);
                    }
                }
            }
        }
        return item;
    }

    default ItemStack removeEnchantAndGiveRandomBookFromItem(ItemStack item) {
        EnchantsMap lvl = CECommon.getItemEnchantmentsAndLevel(item);
        // An item with no enchants comes back unchanged and no book is given; otherwise one
        // enchant is picked uniformly at random.
        if (lvl.isEmpty()) return item;
        List<GrizzlyEnchant> enchants = new ArrayList<>(lvl.keySet());
        GrizzlyEnchant ce = enchants.get(new Random().nextInt(enchants.size()));
        item = ce.removeEnchantment(item);
        CustomEnchantTier tier = null;
        if (ce instanceof CustomEnchant) {
            CustomEnchant customEnchant = (CustomEnchant) ce;
            tier = customEnchant.getTier();
        }
        // Custom enchants keep their own tier. Other enchants, or a custom one without a tier, get
        // a random registered tier for the refund book.
        if (tier == null) {
            tier = RandArray.getRandomItem(Core.getEnchantHandler().getCustomEnchantTiers());
        }
        // The book keeps the removed enchant's level, with random success and destroy rates.
        giveItem(ce.makeEnchantmentBook(tier, lvl.get(ce), CECommon.getRandomRate(), CECommon.getRandomRate()));
        return item;
    }

    default void handleInventory() {
        ItemStack[] contents = getInventory().getContents();
        int contentUpdated = 0;
        for (int i = 0; i < contents.length; i++) {
            ItemStack content = contents[i];
            if (needsItemHandle(content)) {
                contentUpdated++;
                contents[i] = handleItemStack(content);
            }
        }
        // Contents are written back only when a slot changed, so an unchanged inventory is not
        // rewritten; armor slots follow the same pattern.
        if (contentUpdated > 0) {
            getInventory().setContents(contents);
            Logger.log("Fixed " + contentUpdated + " inventory broken items.");
        }
        ItemStack[] armorContents = getInventory().getArmorContents();
        int armorUpdated = 0;
        for (int i = 0; i < armorContents.length; i++) {
            ItemStack item = armorContents[i];
            if (needsItemHandle(item)) {
                armorUpdated++;
                armorContents[i] = handleItemStack(item);
            }
        }
        if (armorUpdated > 0) {
            getInventory().setArmorContents(armorContents);
            Logger.log("Fixed " + armorUpdated + " broken armor items.");
        }
        Logger.log("Checked whole inventory of " + getName() + " for broken enchants");
        updateInventory();
    }

}
