/*
 * A Bukkit event that lets listeners add extra loot and extra seeds before a crop's loot is
 * produced, and it cannot be cancelled.
 */
package net.syneren.common.modules.modules.customcrops.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreCropLootEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final CustomCrop crop;
    private final CropLoot cropLoot;
    /**
     * Both extra amounts start at 0, and their setters replace the value instead of adding to it.
     * A listener that wants to stack with another listener must read the current value and add to
     * it.
     */
    private int extraLootAmount;
    private int extraSeedsAmount;

    public PreCropLootEvent(Member member, CustomCrop crop, CropLoot cropLoot) {
        this.member = member;
        this.crop = crop;
        this.cropLoot = cropLoot;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public CustomCrop getCrop() {
        return crop;
    }

    public CropLoot getCropLoot() {
        return cropLoot;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public int getExtraLootAmount() {
        return extraLootAmount;
    }

    public int getExtraSeedsAmount() {
        return extraSeedsAmount;
    }

    public void setExtraLootAmount(int extraLootAmount) {
        this.extraLootAmount = extraLootAmount;
    }

    public void setExtraSeedsAmount(int extraSeedsAmount) {
        this.extraSeedsAmount = extraSeedsAmount;
    }
}
