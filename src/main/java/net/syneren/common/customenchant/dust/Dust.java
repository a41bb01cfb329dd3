package net.syneren.common.customenchant.dust;

import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

/**
 * The dust of one kind for one enchant tier.
 */
public class Dust {

    private final CustomEnchantTier tier;
    private final DustType type;

    public Dust(CustomEnchantTier tier, DustType type) {
        this.tier = tier;
        this.type = type;
    }

    /**
     * The dust item; the percentage is the success rate it adds to a book of its tier.
     */
    public ItemStack getItem(int amount, int percentage) {
        // The percentage appears only in the lore; amount is the stack size.
        return new ItemBuilder(type.getMaterial(), amount)
                .setName(tier.getColor() + "&l" + tier.getName() + " " + type.getName() + " Dust")
                .addLoreLines("&a+" + percentage + "% Success Rate", "", "&7Apply to a " + tier.getColor() + tier.getName() + "&7 enchantment book.")
                .toItemStack();
    }

    public CustomEnchantTier getTier() {
        return tier;
    }

    public DustType getType() {
        return type;
    }
}
