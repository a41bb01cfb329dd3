package net.syneren.common.modules.modules.sound.player;

import lombok.Getter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Plays the song from an entity, following it as it moves; listeners in another world do not
 * hear it.
 */
public class EntitySongPlayer extends SongPlayer {

    @Getter
    private final LivingEntity entity;

    public EntitySongPlayer(Song song, LivingEntity entity) {
        super(song);
        this.entity = entity;
    }

    @Override
    protected void playTick(Player player, int tick) {
        // Worlds are compared on every tick, and notes play at the entity's current location, so a
        // listener follows the entity as it moves.
        if (player.getWorld().equals(entity.getWorld())) {
            playNotes(player, tick, entity.getLocation());
        }
    }
}
