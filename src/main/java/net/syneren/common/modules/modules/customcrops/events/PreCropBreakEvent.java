/*
 * A cancellable Bukkit event for a member breaking a custom crop, whose flags listeners can change
 * to alter drops, extra drops and quick harvesting.
 */
package net.syneren.common.modules.modules.customcrops.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreCropBreakEvent extends Event implements Cancellable {

    /**
     * The static list is shared by every instance and is returned both by getHandlers and by the
     * getHandlerList method that Bukkit requires.
     */
    private static final HandlerList handlerList = new HandlerList();

    private Member member;
    private CustomCrop customCrop;
    private boolean cancelled;
    /**
     * Drops stay on unless a listener turns them off.
     */
    private boolean drops = true;
    /**
     * Counts drops on top of the normal ones and is zero by default, and setExtraDrops accepts any
     * int, including negative ones.
     */
    private int extraDrops = 0;
    /**
     * Starts false, as the cancel flag does.
     */
    private boolean quickHarvest;

    public PreCropBreakEvent(Member member, CustomCrop customCrop) {
        this.member = member;
        this.customCrop = customCrop;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public CustomCrop getCustomCrop() {
        return customCrop;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDrops() {
        return drops;
    }

    public int getExtraDrops() {
        return extraDrops;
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

    public void setDrops(boolean drops) {
        this.drops = drops;
    }

    public void setExtraDrops(int extraDrops) {
        this.extraDrops = extraDrops;
    }

    public void setQuickHarvest(boolean quickHarvest) {
        this.quickHarvest = quickHarvest;
    }
}
