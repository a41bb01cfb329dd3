/*
 * Event carrying an enchant member, a custom enchant tier and an amount; it is not cancellable and
 * exposes only getters, so listeners can observe but not alter any of the three values.
 */
package net.syneren.common.events.customenchants;

import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberOpenCustomEnchantTierBookEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final EnchantMember member;
    private final CustomEnchantTier tier;
    private int amount;

    public MemberOpenCustomEnchantTierBookEvent(EnchantMember member, CustomEnchantTier tier, int amount) {
        this.member = member;
        this.tier = tier;
        this.amount = amount;
    }

    /**
     * Delegates to the main constructor with the amount fixed at 1.
     */
    public MemberOpenCustomEnchantTierBookEvent(EnchantMember member, CustomEnchantTier tier){
        this(member, tier,1);
    }

    public EnchantMember getMember() {
        return member;
    }

    public CustomEnchantTier getTier() {
        return tier;
    }

    public int getAmount() {
        return amount;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
