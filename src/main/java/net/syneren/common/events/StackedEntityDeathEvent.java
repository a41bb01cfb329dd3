/*
 * Cancellable entity event describing the death of a stacked entity: the stack size, how many of
 * the stack to remove, experience, drops, an optional killing member and stack metadata. Listeners
 * can replace every one of these through setters, and can also set two extra flags for cached loot
 * and custom drops that start false, so the code that fires the event can read back the adjusted
 * outcome.
 */
package net.syneren.common.events;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.inventory.ItemStack;

public class StackedEntityDeathEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Protected, unlike the other fields, so subclasses can read and set the stack size directly.
     */
    protected int stacked;
    // metadata of the entity and its stack
    private MetadataMap map;
    private int removeStacked;
    private int dropExp;
    private List<ItemStack> drops;
    private Member killer;
    private boolean cancelled;

    private boolean cancelCachedLoot = false;

    private boolean dropCustomDrops = false;

    /**
     * The entity must be a LivingEntity, since getEntity casts it and would throw
     * ClassCastException otherwise; killer may be null for a death not caused by a member.
     */
    public StackedEntityDeathEvent(Entity entity, MetadataMap map, int removeStacked, int stacked, int dropExp, Member killer, List<ItemStack> drops) {
        super(entity);
        this.map = map;
        this.removeStacked = removeStacked;
        this.stacked = stacked;
        this.dropExp = dropExp;
        this.killer = killer;
        this.drops = drops;
    }

    public boolean isKilledByPlayer() {
        // A null killer means no member killed the entity; calling setKiller(null) turns this to
        // false.
        return killer != null;
    }

    @Override
    public LivingEntity getEntity() {
        // Narrows the superclass's Entity return type by casting the stored entity.
        return (LivingEntity) entity;
    }

    public int getStacked() {
        return stacked;
    }

    public MetadataMap getMap() {
        return map;
    }

    public int getRemoveStacked() {
        return removeStacked;
    }

    public int getDropExp() {
        return dropExp;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public Member getKiller() {
        return killer;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCancelCachedLoot() {
        return cancelCachedLoot;
    }

    public boolean isDropCustomDrops() {
        return dropCustomDrops;
    }

    public void setStacked(int stacked) {
        this.stacked = stacked;
    }

    public void setMap(MetadataMap map) {
        this.map = map;
    }

    public void setRemoveStacked(int removeStacked) {
        this.removeStacked = removeStacked;
    }

    public void setDropExp(int dropExp) {
        this.dropExp = dropExp;
    }

    public void setDrops(List<ItemStack> drops) {
        // Replaces the list reference; getDrops returns that same object, so listeners can also
        // edit drops in place.
        this.drops = drops;
    }

    public void setKiller(Member killer) {
        this.killer = killer;
    }

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public void setCancelCachedLoot(boolean b) {
        this.cancelCachedLoot = b;
    }

    public void setDropCustomDrops(boolean b) {
        this.dropCustomDrops = b;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
