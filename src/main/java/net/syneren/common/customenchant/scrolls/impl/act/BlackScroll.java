/*
 * Strips one randomly chosen enchantment from a clicked item and hands it to the member as an
 * enchantment book, taking one scroll from the cursor. Vanilla enchantments and custom
 * enchantments of a special tier are never picked. When nothing qualifies, the click is left
 * uncancelled and false is returned.
 */
package net.syneren.common.customenchant.scrolls.impl.act;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CustomEnchant;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.customenchant.VanillaEnchant;
import net.syneren.common.customenchant.scrolls.AbstractActScroll;
import net.syneren.common.utils.RandArray;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BlackScroll extends AbstractActScroll {

    /**
     * Registers itself for every item Item.isAll() returns, plus player heads.
     */
    public BlackScroll() {
        super("Black", "black");
        registerScrolls(Item.isAll());
        registerScrolls(XMaterial.PLAYER_HEAD);
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        return new ItemBuilder(XMaterial.INK_SAC.parseMaterial())
                .setName("&f&lBlack Scroll");
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        boolean found = false;
        List<GrizzlyEnchant> enchants = new ArrayList<>();
        // Levels are kept per enchant so the book can carry the level the item had.
        Map<GrizzlyEnchant, Integer> lvl = new HashMap<>();

        for (Map.Entry<GrizzlyEnchant, Integer> entry : CECommon.getItemEnchantmentsAndLevel(item).entrySet()) {
            GrizzlyEnchant en = entry.getKey();
            if (en instanceof VanillaEnchant) continue;

            if (en instanceof CustomEnchant) {
                CustomEnchant customEnchant = (CustomEnchant) en;
                CustomEnchantTier tier = customEnchant.getTier();

                // Special tiers are skipped; a custom enchant with a null tier still qualifies.
                if (tier != null && tier.isSpecialTier()) continue;
            }
            enchants.add(en);
            lvl.put(en, entry.getValue());
            found = true;
        }

        if (found) {
            event.setCancelled(true);
            // With three eligible enchants, nextInt(3) yields 0, 1 or 2 with equal chance; found
            // guarantees the list is not empty.
            GrizzlyEnchant ce = enchants.get(new Random().nextInt(enchants.size()));
            event.setCurrentItem(ce.removeEnchantment(item));
            // One scroll is taken from the cursor stack it was held in.
            event.setCursor(Item.removeItem(event.getCursor()));

            CustomEnchantTier tier = null;
            if (ce instanceof CustomEnchant) {
                CustomEnchant customEnchant = (CustomEnchant) ce;
                tier = customEnchant.getTier();
            }
            // An enchant with no custom tier gets a random tier from the handler's list for its
            // book.
            if (tier == null) tier = RandArray.getRandomItem(Core.getEnchantHandler().getCustomEnchantTiers());

            // Both rates are drawn independently from CECommon.getRandomRate().
            member.giveItem(ce.makeEnchantmentBook(tier, lvl.get(ce), CECommon.getRandomRate(), CECommon.getRandomRate()));
            return true;
        }
        return false;
    }

    @Override
    public boolean canBeToggled() {
        return false;
    }
}
