/*
 * A Bukkit event raised before a region's commands run for a member. It carries the member and the
 * region's executor, and a listener may cancel it and give a message to go with the cancel.
 */
package net.syneren.common.modules.modules.regioncommand;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a region's commands run for a member; a listener may cancel it with a message.
 */
@Getter
public class RegionPlayerPreExecuteEvent extends Event implements Cancellable {

    /**
     * Bukkit finds handlers through the static getHandlerList, so one list is shared by every
     * instance and returned by both accessors.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Member member;
    private final RegionExecutor executor;
    @Setter
    private boolean cancelled;
    @Setter
    private String cancelMessage = "";

    public RegionPlayerPreExecuteEvent(Member member, RegionExecutor executor) {
        this.member = member;
        this.executor = executor;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
