/*
 * Default item handler. It accepts books and enchanted books as enchant items. On right click it
 * sends the member two chat lines on how to apply a book, and the style of the first line depends
 * on the server type.
 */
package net.syneren.common.customenchant.item;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.plugin.ServerType;

import org.bukkit.Material;

public class ItemHandlerImpl implements ItemHandler {

    /**
     * This list is returned directly by getAcceptedAsEnchantItem. That lets the interface's add
     * and reset defaults change what isEnchantItem accepts.
     */
    private final List<Material> acceptedAsEnchantItem = Lists.newArrayList();

    public ItemHandlerImpl() {
        acceptedAsEnchantItem.add(Material.BOOK);
        acceptedAsEnchantItem.add(Material.ENCHANTED_BOOK);
    }

    public boolean isEnchantItem(Material type) {
        return acceptedAsEnchantItem.contains(type);
    }

    public void onRightClickItem(EnchantMember member) {
        // Only the first line's prefix and color differ by server type. The second message is the
        // same in both branches.
        if (Core.getType() == ServerType.PIKA) {
            member.msg("&c► To apply this enchantment to an item, simply place this book on item to enchant.");
            member.msg("&7The &eSuccess Rate&7 is the chance of the book successfully being applied to your equipment. The &eDestruction Rate&7 is the percent chance of your piece of equipment being &nDESTROYED&7 if the book fails to apply.");
        } else {
            member.msg("&e&l(!)&e To apply this enchantment to an item, simply place this book on item to enchant.");
            member.msg("&7The &eSuccess Rate&7 is the chance of the book successfully being applied to your equipment. The &eDestruction Rate&7 is the percent chance of your piece of equipment being &nDESTROYED&7 if the book fails to apply.");
        }
    }

    public List<Material> getAcceptedAsEnchantItem() {
        return acceptedAsEnchantItem;
    }


}
