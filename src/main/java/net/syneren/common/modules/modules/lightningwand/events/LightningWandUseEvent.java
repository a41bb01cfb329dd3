/*
 * A custom Bukkit event carrying the member who used the wand and the location it was used at.
 */
package net.syneren.common.modules.modules.lightningwand.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a member charges a creeper with a lightning wand.
 */
public class LightningWandUseEvent extends Event {

    /**
     * Bukkit finds listeners through the static getHandlerList, so both accessors must return this
     * one shared instance.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Member member;
    private final Location location;

    public LightningWandUseEvent(Member member, Location location) {
        this.member = member;
        this.location = location;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public Location getLocation() {
        return location;
    }
}
