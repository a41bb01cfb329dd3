/*
 * Custom Bukkit event fired before a mob head drop is decided, carrying the dying entity, a copy
 * of its head settings and the head amount. Listeners can change the amount through setAmount and
 * can edit the copied settings' fields, which the death listener reads back after the call.
 */
package net.syneren.common.modules.modules.mobheads.events;

import net.syneren.common.modules.modules.mobheads.manager.MobHead;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreMobHeadEvent extends Event {

    /**
     * Bukkit finds handlers through the static getHandlerList, so it and getHandlers must return
     * this same instance.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final LivingEntity entity;
    private final MobHead head;
    private int amount;

    public PreMobHeadEvent(LivingEntity entity, MobHead head, int amount) {
        this.entity = entity;
        this.head = head;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public MobHead getHead() {
        return head;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
