/*
 * A cancellable Bukkit event for a player planting a custom crop type, carrying a growth time
 * multiplier and a quick-harvest flag that listeners may set.
 */
package net.syneren.common.modules.modules.customcrops.events;

import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreCropPlantEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();

    /**
     * Carries the Bukkit Player directly, while the other crop events carry a Member.
     */
    private Player player;
    private CustomCropType customCropType;
    private boolean cancelled;
    /**
     * This field is never initialised, so it reads 0.0, not 1.0, unless a listener sets it.
     */
    private double timeMultiplier;
    private boolean quickHarvest;

    public PreCropPlantEvent(Player player, CustomCropType customCropType) {
        this.player = player;
        this.customCropType = customCropType;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Player getPlayer() {
        return player;
    }

    public CustomCropType getCustomCropType() {
        return customCropType;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public double getTimeMultiplier() {
        return timeMultiplier;
    }

    public boolean isQuickHarvest() {
        return quickHarvest;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Replaces the value instead of multiplying it, so the last listener to call it decides the
     * result.
     */
    public void setTimeMultiplier(double timeMultiplier) {
        this.timeMultiplier = timeMultiplier;
    }

    public void setQuickHarvest(boolean quickHarvest) {
        this.quickHarvest = quickHarvest;
    }
}
