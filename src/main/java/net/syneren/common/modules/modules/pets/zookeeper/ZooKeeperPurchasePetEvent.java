/*
 * Bukkit event that carries the member who bought a pet and the zoo keeper item they bought.
 * Bukkit reads the handler list both from each instance and from the static getHandlerList, so
 * both return the one shared list.
 */
package net.syneren.common.modules.modules.pets.zookeeper;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ZooKeeperPurchasePetEvent extends Event {

    /**
     * One list shared by every instance of this event, so listeners registered once receive all
     * purchases.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final ZooKeeperItem zooKeeperItem;

    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public ZooKeeperItem getZooKeeperItem() {
        return zooKeeperItem;
    }

    public ZooKeeperPurchasePetEvent(Member member, ZooKeeperItem zooKeeperItem) {
        this.member = member;
        this.zooKeeperItem = zooKeeperItem;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
