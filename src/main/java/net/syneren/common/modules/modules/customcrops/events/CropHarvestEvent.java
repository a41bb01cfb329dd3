/*
 * A Bukkit event that carries the member and the custom crop of a harvest, and it cannot be
 * cancelled.
 */
package net.syneren.common.modules.modules.customcrops.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CropHarvestEvent extends Event {

    /**
     * Bukkit finds handlers through the static getHandlerList, so getHandlers and getHandlerList
     * must both return this same list.
     */
    private static final HandlerList handlerList = new HandlerList();

    private Member member;
    private CustomCrop customCrop;

    public CropHarvestEvent(Member member, CustomCrop customCrop) {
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

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
