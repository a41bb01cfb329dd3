// Stand-in for HolographicDisplays' position of a hologram.
package me.filoghost.holographicdisplays.api;

import org.bukkit.Location;

public class Position {

    private final Location location;

    public Position(Location location) {
        this.location = location.clone();
    }

    public Location toLocation() {
        return location.clone();
    }
}
