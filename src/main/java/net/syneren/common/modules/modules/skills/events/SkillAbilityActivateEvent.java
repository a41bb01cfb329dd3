/*
 * A Bukkit event raised before a skill ability takes effect. It carries the player and the
 * ability, and any listener may cancel it.
 */
package net.syneren.common.modules.modules.skills.events;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a skill ability takes effect for a player; cancelling it stops the ability.
 */
@Getter
public class SkillAbilityActivateEvent extends Event implements Cancellable {

    /**
     * Bukkit registers handlers through the static getHandlerList, so every instance shares this
     * one list, and getHandlers returns it too.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Player player;
    private final AbstractSkillAbility ability;
    @Setter
    private boolean cancelled;

    public SkillAbilityActivateEvent(Player player, AbstractSkillAbility ability) {
        this.player = player;
        this.ability = ability;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
