// Stand-in for a KoTH area: its bounds, capture time, loot and last winner.
package subside.plugins.koth.adapter;

import org.bukkit.Location;

import subside.plugins.koth.captureentities.Capper;

public class Koth {

    private final String name;
    private final Location min;
    private final Location max;
    private final int captureTime;
    private final String loot;
    private final Loot lootChest;
    private Capper<?> lastWinner;

    public Koth(String name, Location min, Location max, int captureTime, String loot, Loot lootChest) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.captureTime = captureTime;
        this.loot = loot;
        this.lootChest = lootChest;
    }

    public String getName() {
        return name;
    }

    public int getCaptureTime() {
        return captureTime;
    }

    /** The name of the loot the winner gets, or null. */
    public String getLoot() {
        return loot;
    }

    /** The koth's loot chest (the given name is ignored: a koth has one loot), or null when its loot is not configured. */
    public Loot getLootChest(String lootName) {
        return lootChest;
    }

    public Capper<?> getLastWinner() {
        return lastWinner;
    }

    public void setLastWinner(Capper<?> lastWinner) {
        this.lastWinner = lastWinner;
    }

    public boolean isInArea(Location location) {
        return location.getWorld().equals(min.getWorld())
                && location.getBlockX() >= Math.min(min.getBlockX(), max.getBlockX()) && location.getBlockX() <= Math.max(min.getBlockX(), max.getBlockX())
                && location.getBlockY() >= Math.min(min.getBlockY(), max.getBlockY()) && location.getBlockY() <= Math.max(min.getBlockY(), max.getBlockY())
                && location.getBlockZ() >= Math.min(min.getBlockZ(), max.getBlockZ()) && location.getBlockZ() <= Math.max(min.getBlockZ(), max.getBlockZ());
    }
}
