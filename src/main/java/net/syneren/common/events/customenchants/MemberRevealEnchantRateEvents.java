/*
 * Event with the same fields as MemberEnchantBookFromTierBookEvent: an enchant member, a custom
 * enchant tier and adjustable success and destroy values. It has its own handler list, so
 * listeners of one event never receive the other.
 */
package net.syneren.common.events.customenchants;

import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberRevealEnchantRateEvents extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final EnchantMember member;
    private final CustomEnchantTier enchantTier;
    /**
     * Both values start as the constructor arguments and change only through the setters; nothing
     * here keeps them in a range or relates one to the other.
     */
    private int success;
    private int destroy;

    public MemberRevealEnchantRateEvents(EnchantMember member, CustomEnchantTier enchantTier, int success, int destroy) {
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

    public static HandlerList getHandlerList(){
        return handlerList;
    }
}
