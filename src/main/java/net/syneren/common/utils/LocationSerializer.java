package net.syneren.common.utils;

import org.bukkit.Location;

public class LocationSerializer {

    /**
     * Reads "world;x;y;z" with optional ";yaw;pitch", the form LazyLocation writes.
     */
    public static Location deserialize(String s) {
        LazyLocation lazy = LazyLocation.of(s);
        return lazy == null ? null : lazy.getLocation();
    }
}
