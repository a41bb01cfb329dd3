/*
 * Pairs a player with a crop location; both fields are final, set once in the constructor, and not
 * checked for null.
 */
package net.syneren.common.modules.modules.customcrops.util;

import org.bukkit.entity.Player;

public class CropPlayer {

    private final Player player;
    private final CropLocation cropLocation;

    public CropPlayer(Player player, CropLocation cropLocation) {
        this.player = player;
        this.cropLocation = cropLocation;
    }

    public Player getPlayer() {
        return player;
    }

    public CropLocation getCropLocation() {
        return cropLocation;
    }
}
