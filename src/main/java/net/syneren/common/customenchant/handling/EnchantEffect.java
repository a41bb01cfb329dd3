/*
 * Base of every enchant effect. It holds the enchant that dispatchers look for in an item's
 * enchant map, and that enchant may be null.
 */
package net.syneren.common.customenchant.handling;

import net.syneren.common.customenchant.GrizzlyEnchant;

public class EnchantEffect {

    private GrizzlyEnchant enchant;

    public GrizzlyEnchant getEnchant() {
        return enchant;
    }

    public void setEnchant(GrizzlyEnchant enchant) {
        this.enchant = enchant;
    }

}
