/*
 * Event carrying an enchant member, an enchant scroll and an amount; the member and scroll are
 * fixed, while listeners may change the amount through setAmount for the firing code to read back.
 */
package net.syneren.common.events.customenchants;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.EnchantScroll;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberLuckyScrollEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final EnchantMember member;
    private final EnchantScroll scroll;
    private int amount;

    public MemberLuckyScrollEvent(EnchantMember member, EnchantScroll scroll, int amount) {
        this.member = member;
        this.scroll = scroll;
        this.amount = amount;
    }

    public EnchantMember getMember() {
        return member;
    }

    public EnchantScroll getScroll() {
        return scroll;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Overwrites without checks, so zero or a negative amount is kept as given.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
