/*
 * Wraps an enchant book item together with the enchant it carries. The book's level is parsed from
 * the item once and cached. Whether applying the book succeeds or destroys the item is decided by
 * the handler's chance settings for the wrapped item.
 */
package net.syneren.common.customenchant;

import net.syneren.common.Core;

import org.bukkit.inventory.ItemStack;

public class EnchantBook {

    private ItemStack originalItem;
    private GrizzlyEnchant enchant;
    private Integer cachedLevel;

    public EnchantBook(ItemStack originalItem, GrizzlyEnchant enchant) {
        this.originalItem = originalItem;
        this.enchant = enchant;
    }


    /**
     * A parse failure from getBookLevelByItem propagates and leaves cachedLevel null, so the next
     * call retries. setOriginalItem does not clear the cache, so pass null to setCachedLevel to
     * force a reparse.
     */
    public int getLevel(){
        if (cachedLevel==null){
            cachedLevel = enchant.getBookLevelByItem(originalItem);
        }
        return cachedLevel;
    }

    public boolean getSuccessRate(EnchantMember member)  {
        return Core.getEnchantHandler().getCeChance().successChance(originalItem);
    }

    public boolean getDestroyRate(EnchantMember member) {
        return Core.getEnchantHandler().getCeChance().destroyChance(originalItem);
    }


    public ItemStack getOriginalItem() {
        return originalItem;
    }

    public GrizzlyEnchant getEnchant() {
        return enchant;
    }

    public Integer getCachedLevel() {
        return cachedLevel;
    }

    public void setOriginalItem(ItemStack originalItem) {
        this.originalItem = originalItem;
    }

    public void setEnchant(GrizzlyEnchant enchant) {
        this.enchant = enchant;
    }

    public void setCachedLevel(Integer cachedLevel) {
        this.cachedLevel = cachedLevel;
    }
}
