/*
 * Bukkit event describing a mob coin redemption by a member; the member and amount are final, so
 * both stay fixed from construction.
 */
package net.syneren.common.modules.modules.mobcoins.events;

import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MobCoinsRedeemEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();
    private final MobCoinsMember member;
    private final int amount;

    public MobCoinsRedeemEvent(MobCoinsMember member, int amount) {
        this.member = member;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public MobCoinsMember getMember() {
        return member;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Bukkit calls this static accessor when registering listeners, so it must return the same
     * list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
