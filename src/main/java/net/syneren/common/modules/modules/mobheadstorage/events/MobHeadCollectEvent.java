/*
 * Bukkit event that ClickHeadCollect fires after heads have been added to storage. It carries the
 * member, the mob type and the amount added, with the epic multiplier already applied. It cannot
 * be cancelled, and the heads are already stored when it fires.
 */
package net.syneren.common.modules.modules.mobheadstorage.events;

import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MobHeadCollectEvent extends Event {

    /**
     * A single static list is shared by all instances and returned by both getHandlers and
     * getHandlerList, as Bukkit event registration expects.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final MobHeadsStorageMember member;
    private final MobType mobType;
    private final int amount;

    public MobHeadCollectEvent(MobHeadsStorageMember member, MobType mobType, int amount) {
        this.member = member;
        this.mobType = mobType;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public MobHeadsStorageMember getMember() {
        return member;
    }

    public MobType getMobType() {
        return mobType;
    }

    public int getAmount() {
        return amount;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
