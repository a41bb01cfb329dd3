package net.syneren.common.modules.modules.sound.player;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Plays the song from a fixed location; listeners in another world do not hear it.
 */
public class PositionSongPlayer extends SongPlayer {

    @Getter
    private final Location location;

    public PositionSongPlayer(Song song, Location location) {
        super(song);
        this.location = location;
    }

    @Override
    protected void playTick(Player player, int tick) {
        // The world is compared on every tick, so a listener who changes world stops or starts
        // hearing it.
        if (player.getWorld().equals(location.getWorld())) {
            playNotes(player, tick, location);
        }
    }
}
