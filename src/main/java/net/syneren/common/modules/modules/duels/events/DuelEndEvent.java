/*
 * Carries both duelists' DuelInfo as a Bukkit event with its own static HandlerList.
 */
package net.syneren.common.modules.modules.duels.events;

import net.syneren.common.modules.modules.duels.duel.DuelInfo;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a duel ends, with both players in their original order.
 */
public class DuelEndEvent extends Event {

    /**
     * Static, so every DuelEndEvent shares one list; Bukkit reaches it through getHandlerList when
     * listeners register.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final DuelInfo player1;
    private final DuelInfo player2;

    public DuelEndEvent(DuelInfo player1, DuelInfo player2) {
        this.player1 = player1;
        this.player2 = player2;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public DuelInfo getPlayer1() {
        return player1;
    }

    public DuelInfo getPlayer2() {
        return player2;
    }
}
