/*
 * Event carrying an enchant member, a custom enchant tier and two int rates, success and destroy.
 * The member and tier are final, while both rates have setters, so listeners can adjust them and
 * the firing code can read the changed values back.
 */
package net.syneren.common.events.customenchants;

import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberEnchantBookFromTierBookEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final EnchantMember member;
    private final CustomEnchantTier enchantTier;
    /**
     * Neither rate is clamped here; any int a listener sets is returned unchanged by the getters.
     */
    private int success;
    private int destroy;

    public MemberEnchantBookFromTierBookEvent(EnchantMember member, CustomEnchantTier enchantTier, int success, int destroy) {
        this.member = member;
        this.enchantTier = enchantTier;
        this.success = success;
        this.destroy = destroy;
    }

    public EnchantMember getMember() {
        return member;
    }

    public CustomEnchantTier getEnchantTier() {
        return enchantTier;
    }

    public int getSuccess() {
        return success;
    }

    public int getDestroy() {
        return destroy;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setDestroy(int destroy) {
        this.destroy = destroy;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
