/*
 * A Bukkit event carrying a member, a booster and an active booster, all fixed at construction and
 * read through getters.
 */
package net.syneren.common.modules.modules.boosters.events;

import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;
import net.syneren.common.modules.modules.boosters.objects.Booster;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BoosterActivateEvent extends Event {

    /**
     * Bukkit locates listeners through the static getHandlerList, so it and getHandlers must
     * return this one shared list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final BoosterMember member;
    private final Booster booster;
    private final ActiveBooster activeBooster;

    public BoosterActivateEvent(BoosterMember member, Booster booster, ActiveBooster activeBooster) {
        this.member = member;
        this.booster = booster;
        this.activeBooster = activeBooster;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public BoosterMember getMember() {
        return this.member;
    }

    public Booster getBooster() {
        return this.booster;
    }

    public ActiveBooster getActiveBooster() {
        return this.activeBooster;
    }

}
