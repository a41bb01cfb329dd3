// Stand-in for a GriefPrevention claim: two corners, an owner and the players trusted in it.
package me.ryanhamshire.GriefPrevention;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Claim {

    private final Location lesserBoundaryCorner;
    private final Location greaterBoundaryCorner;
    private final UUID ownerID;
    private final Set<UUID> trusted = ConcurrentHashMap.newKeySet();

    public Claim(Location lesserBoundaryCorner, Location greaterBoundaryCorner, UUID ownerID) {
        this.lesserBoundaryCorner = lesserBoundaryCorner;
        this.greaterBoundaryCorner = greaterBoundaryCorner;
        this.ownerID = ownerID;
    }

    public UUID getOwnerID() {
        return ownerID;
    }

    public void setPermission(UUID playerId) {
        trusted.add(playerId);
    }

    public boolean contains(Location location, boolean ignoreHeight) {
        if (!location.getWorld().equals(lesserBoundaryCorner.getWorld())) {
            return false;
        }
        return location.getBlockX() >= lesserBoundaryCorner.getBlockX() && location.getBlockX() <= greaterBoundaryCorner.getBlockX()
                && location.getBlockZ() >= lesserBoundaryCorner.getBlockZ() && location.getBlockZ() <= greaterBoundaryCorner.getBlockZ()
                && (ignoreHeight || location.getBlockY() >= lesserBoundaryCorner.getBlockY());
    }

    /** null when the player may use the claim (owner, trusted, or ignoring claims), else why not. */
    public String allowAccess(Player player) {
        // Holding griefprevention.ignoreclaims is enough here, unlike GriefPrevention, where the
        // permission only lets a player switch on claim ignoring with /ignoreclaims.
        if (player.getUniqueId().equals(ownerID) || trusted.contains(player.getUniqueId()) || player.hasPermission("griefprevention.ignoreclaims")) {
            return null;
        }
        return "You don't have permission to use that in this claim.";
    }
}
