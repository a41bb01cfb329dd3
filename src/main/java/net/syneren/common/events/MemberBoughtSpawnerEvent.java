/*
 * Member event describing a spawner purchase as a mob type and an amount. Both values have
 * setters, so listeners can change the mob type or the count that is recorded before whoever fires
 * the event reads them back.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.event.HandlerList;

public class MemberBoughtSpawnerEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private MobType mobType;
    /**
     * The amount has no range check, so zero or negative values are stored exactly as given.
     */
    private int amount;

    public MemberBoughtSpawnerEvent(final Member member, final MobType mobType, final int amount) {
        super(member);

        this.mobType = mobType;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public MobType getMobType() {
        return mobType;
    }

    public int getAmount() {
        return amount;
    }

    public void setMobType(final MobType mobType) {
        this.mobType = mobType;
    }

    public void setAmount(final int amount) {
        this.amount = amount;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
