package net.syneren.common.modules.modules.sound.player;

import org.bukkit.entity.Player;

/**
 * Plays the song to each listener where they stand, at full volume.
 */
public class RadioSongPlayer extends SongPlayer {

    public RadioSongPlayer(Song song) {
        super(song);
    }

    @Override
    protected void playTick(Player player, int tick) {
        // Notes play at the listener's eyes, so the listener's position never lowers the volume.
        playNotes(player, tick, player.getEyeLocation());
    }
}
