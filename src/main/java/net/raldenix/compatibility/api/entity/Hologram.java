/*
 * Declares an object at a location that can be shown to and removed from single players, with text
 * lines changed by index and its entity ids exposed.
 */
package net.raldenix.compatibility.api.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface Hologram {

    Location getLocation();

    void display(@NotNull Player player);

    void destroy(@NotNull Player player);

    boolean canSee(@NotNull Player player);

    void changeText(int index, String text);

    List<Integer> getEntityIds();

    /**
     * Destroys before displaying, so the player's current copy is removed first.
     */
    default void respawn(Player player) {
        destroy(player);
        display(player);
    }

}
