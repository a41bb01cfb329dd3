// Stand-in for mcMMO's event fired when a player gains skill experience.
package com.gmail.nossr50.events.experience;

import com.gmail.nossr50.datatypes.skills.PrimarySkillType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class McMMOPlayerXpGainEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final PrimarySkillType skill;
    private float rawXpGained;
    private boolean cancelled;

    public McMMOPlayerXpGainEvent(Player player, PrimarySkillType skill, float rawXpGained) {
        this.player = player;
        this.skill = skill;
        this.rawXpGained = rawXpGained;
    }

    public Player getPlayer() {
        return player;
    }

    public PrimarySkillType getSkill() {
        return skill;
    }

    public float getRawXpGained() {
        return rawXpGained;
    }

    public void setRawXpGained(float rawXpGained) {
        this.rawXpGained = rawXpGained;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
