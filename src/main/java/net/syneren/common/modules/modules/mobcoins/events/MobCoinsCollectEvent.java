/*
 * Defines a Bukkit event that carries a MobCoinsMember and a coin amount to listeners. It exposes
 * only getters and has no cancel state, so handlers can observe a collection but cannot alter or
 * stop it.
 */
package net.syneren.common.modules.modules.mobcoins.events;

import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MobCoinsCollectEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();
    private MobCoinsMember member;
    private int amount;

    public MobCoinsCollectEvent(MobCoinsMember member, int amount) {
        this.member = member;
        this.amount = amount;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public MobCoinsMember getMember() {
        return member;
    }

    public int getAmount() {
        return amount;
    }

}
