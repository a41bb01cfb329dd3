/*
 * Implementations decide, per enchant member, whether canUse returns true.
 */
package net.syneren.common.customenchant;

public interface EnchantTierCheck {

    boolean canUse(EnchantMember enchantMember);
}
