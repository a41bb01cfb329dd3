/*
 * Holds the settings of one configured drop for a dungeon mob type, plus a mutable timestamp of
 * its last drop. Callers ask canDrop to respect the per-drop cooldown, call setLastDrop after
 * dropping, and use getAmount to decide the stack size, either a random value in a configured
 * min/max range or the item's own amount.
 */
package net.syneren.common.modules.modules.dungeons.mob;

import java.util.List;
import java.util.Map;

import net.syneren.common.utils.Chance;

import org.bukkit.inventory.ItemStack;

public class DungeonDrop {
    private final DungeonMobType mobType;
    private final String internalName;
    private final float chance;
    private final long cooldown;
    private final ItemStack item;
    private final List<String> requiredPermissions;
    private final Map<String, Double> permissionMultiplier;
    /**
     * Starts at 0 and changes only through setLastDrop, so canDrop measures the cooldown from
     * whatever time a caller last stored here.
     */
    private long lastDrop;
    /**
     * A value of -1 means unset; getAmount uses the range only when neither bound is -1.
     */
    private int minAmount = -1;
    private int maxAmount = -1;
    private String region;

    /**
     * Elapsed milliseconds since lastDrop must reach cooldown. Example: lastDrop 1000, cooldown
     * 500: at 1400 the difference is 400, giving false; at 1500 it is 500, giving true. This does
     * not update lastDrop itself.
     */
    public boolean canDrop() {
        return System.currentTimeMillis() - lastDrop >= cooldown;
    }

    /**
     * With min 2 and max 5 this returns Chance.randomInt(2, 5). If only one bound was set, the
     * other stays -1 and the item stack's amount is used.
     */
    public int getAmount() {
        if (minAmount != -1 && maxAmount != -1) {
            return Chance.randomInt(minAmount, maxAmount);
        }
        return item.getAmount();
    }

    public DungeonMobType getMobType() {
        return mobType;
    }

    public String getInternalName() {
        return internalName;
    }

    public float getChance() {
        return chance;
    }

    public long getCooldown() {
        return cooldown;
    }

    public ItemStack getItem() {
        return item;
    }

    public List<String> getRequiredPermissions() {
        return requiredPermissions;
    }

    public Map<String, Double> getPermissionMultiplier() {
        return permissionMultiplier;
    }

    public long getLastDrop() {
        return lastDrop;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public String getRegion() {
        return region;
    }

    public void setLastDrop(long lastDrop) {
        this.lastDrop = lastDrop;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public DungeonDrop(DungeonMobType mobType, String internalName, float chance, long cooldown, ItemStack item, List<String> requiredPermissions, Map<String, Double> permissionMultiplier) {
        this.mobType = mobType;
        this.internalName = internalName;
        this.chance = chance;
        this.cooldown = cooldown;
        this.item = item;
        this.requiredPermissions = requiredPermissions;
        this.permissionMultiplier = permissionMultiplier;
    }
}
