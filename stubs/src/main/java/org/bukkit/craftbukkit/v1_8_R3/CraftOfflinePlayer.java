// Stands in for the Minecraft server's implementation (CraftBukkit): a player known by name/UUID, online or not, and where the player last left.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final UUID uuid;
    private String name;
    private long firstPlayed;
    private long lastPlayed;
    private Location bedSpawn;
    private Location lastLocation;
    private boolean playedBefore;

    public CraftOfflinePlayer(CraftServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    void joined(String name) {
        this.name = name;
        playedBefore = firstPlayed != 0;
        if (firstPlayed == 0) firstPlayed = System.currentTimeMillis();
        lastPlayed = System.currentTimeMillis();
    }

    /** Keeps where the player left, as a server's player data does, for the next join. */
    void left(Location location) {
        lastPlayed = System.currentTimeMillis();
        lastLocation = location;
    }

    Location getLastLocation() { return lastLocation == null ? null : lastLocation.clone(); }

    public boolean isOnline() { return getPlayer() != null; }

    public String getName() {
        Player player = getPlayer();
        return player != null ? player.getName() : name;
    }

    public UUID getUniqueId() { return uuid; }
    public Player getPlayer() { return server.getPlayer(uuid); }
    /**
     * Play times live only in memory and begin at zero for each new object, whereas CraftBukkit
     * reads them from the player's saved data.
     */
    public long getFirstPlayed() { return firstPlayed; }
    public boolean hasPlayedBefore() { return isOnline() ? playedBefore : firstPlayed != 0; }//keep
    boolean known() { return firstPlayed != 0; }
    public Location getBedSpawnLocation() { return bedSpawn; }//keep
    public void setBedSpawnLocation(Location location) { bedSpawn = location; }//keep
    public boolean isOp() { return server.isOperator(uuid); }
    public void setOp(boolean value) { server.setOperator(uuid, value); }

    @Override
    public boolean equals(Object obj) { return obj instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) obj).getUniqueId()); }

    @Override
    public int hashCode() { return uuid.hashCode(); }

    @Override
    public String toString() { return "CraftOfflinePlayer[UUID=" + uuid + "]"; }
}
