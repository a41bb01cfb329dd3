/*
 * Base event for the boss classes here, holding the ActiveBoss and the Bukkit handler list.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BossEvent extends Event {
    private final ActiveBoss boss;

    public BossEvent(ActiveBoss boss) {
        this.boss = boss;
    }

    /*
        Event Handlers
    */
    
    private static final HandlerList handlers = new HandlerList();
    
    /**
     * Subclasses declare no list of their own, so every boss event shares this one static list
     * through getHandlers and getHandlerList.
     */
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /*
        Getters
    */

    public ActiveBoss getBoss() {
        return boss;
    }
}
