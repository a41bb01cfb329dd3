/*
 * The contract each custom enchant exposes: name, tier, enabled flag and level cap.
 */
package net.syneren.common.customenchant;

public interface CustomEnchant {
    String getName();

    CustomEnchantTier getTier();

    boolean isEnabled();

    int getMaxLevel();
}
