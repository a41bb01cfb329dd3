/*
 * Bukkit event that carries one harvester-hoe use: the member, the held item, the configured hoe,
 * the target block location and a set of locations. Listeners can cancel it, and abilities change
 * its extra-cane count while it is being handled. Any later reader sees those changes because the
 * same event object is passed to each of them.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import java.util.Set;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class HarvesterHoeEvent extends Event implements Cancellable {

    /**
     * Bukkit requires one static handler list per event class, returned by both getHandlers and
     * the static getHandlerList.
     */
    private static final HandlerList handlerList = new HandlerList();
    private Member member;
    private ItemStack item;
    private HarvesterHoe harvesterHoe;
    private Location target;
    private Set<Location> blockList;
    /**
     * Starts at zero for each event; GoldenHoeAbility subtracts one from it, and FrenzyHoeAbility
     * sets it to one, replacing any earlier value.
     */
    private int extraCanes = 0;

    private boolean cancelled;

    public HarvesterHoeEvent(Member member, ItemStack item, HarvesterHoe harvesterHoe, Location target, Set<Location> blockedLocations) {
        this.member = member;
        this.item = item;
        this.harvesterHoe = harvesterHoe;
        this.target = target;
        // The set is stored as given, so a caller that changes it afterwards changes what
        // getBlockList returns.
        this.blockList = blockedLocations;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public ItemStack getItem() {
        return item;
    }

    public HarvesterHoe getHarvesterHoe() {
        return harvesterHoe;
    }

    public Location getTarget() {
        return target;
    }

    public Set<Location> getBlockList() {
        return blockList;
    }

    public int getExtraCanes() {
        return extraCanes;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setExtraCanes(int extraCanes) {
        this.extraCanes = extraCanes;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
