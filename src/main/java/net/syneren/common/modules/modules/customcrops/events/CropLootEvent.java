/*
 * A cancellable Bukkit event for a crop dropping loot, in which listeners can replace the
 * resulting item stack.
 */
package net.syneren.common.modules.modules.customcrops.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class CropLootEvent extends Event implements Cancellable {

    /**
     * One list shared by all instances, returned by both getHandlers and the static getHandlerList
     * that Bukkit uses for registration.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final CustomCrop crop;
    private final CropLoot cropLoot;
    /**
     * The only mutable payload besides the cancel flag, so a listener can put in another stack
     * through setResult.
     */
    private ItemStack result;
    /**
     * Starts false, so the event goes ahead unless a listener cancels it.
     */
    private boolean cancelled = false;

    public CropLootEvent(Member member, CustomCrop crop, CropLoot cropLoot, ItemStack result) {
        this.member = member;
        this.crop = crop;
        this.cropLoot = cropLoot;
        this.result = result;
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

    public ItemStack getResult() {
        return result;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
