/*
 * Central access point for finding loaded songs and starting playback. SoundModule creates the one
 * instance, publishes it through the static accessor and loads songs into its SoundStorage.
 * Commands then look songs up by route and call a playSound overload; the overloads differ only in
 * the source: listeners only, a fixed location, or a living entity. Each returned player
 * auto-destroys but is not started, so callers must set it playing.
 */
package net.syneren.common.modules.modules.sound;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.modules.modules.sound.player.EntitySongPlayer;
import net.syneren.common.modules.modules.sound.player.NoteBlockPlayerMain;
import net.syneren.common.modules.modules.sound.player.PositionSongPlayer;
import net.syneren.common.modules.modules.sound.player.RadioSongPlayer;
import net.syneren.common.modules.modules.sound.player.Song;
import net.syneren.common.modules.modules.sound.player.SongPlayer;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

@Getter
@ToString
@EqualsAndHashCode
public class SoundHandler {
    private final SoundModule soundModule;
    /**
     * Package-private setter, so only code in this package (SoundModule) swaps the shared
     * instance; it is null before enable and after disable.
     */
    @Getter @Setter(AccessLevel.PACKAGE)
    private static SoundHandler instance;

    private final SoundStorage soundStorage = new SoundStorage();

    public void loadSounds() {
        soundStorage.initializeSongs();
    }

    public RadioSongPlayer playSound(Song soundFX, Player... players) {
        RadioSongPlayer songPlayer = new RadioSongPlayer(soundFX);
        songPlayer.setAutoDestroy(true);

        for (Player player : players) {
            songPlayer.addPlayer(player);
        }

        return songPlayer;
    }

    public PositionSongPlayer playSound(Song soundFX, Location location, Player... players) {
        PositionSongPlayer songPlayer = new PositionSongPlayer(soundFX, location);
        songPlayer.setAutoDestroy(true);

        for (Player player : players) {
            songPlayer.addPlayer(player);
        }

        return songPlayer;
    }

    public EntitySongPlayer playSound(Song soundFX, LivingEntity entity, Player... players) {
        EntitySongPlayer songPlayer = new EntitySongPlayer(soundFX, entity);
        songPlayer.setAutoDestroy(true);

        for (Player player : players) {
            songPlayer.addPlayer(player);
        }

        return songPlayer;
    }

    /**
     * Strips one leading slash, then compares parent plus name ignoring case, so "/Fx/Boom"
     * matches parent "fx/" and name "boom"; returns the first match in storage order, or null.
     */
    public Song getSound(String route) {
        if (route.startsWith("/")) {
            route = route.substring(1);
        }

        for (Song song : getSoundStorage().getSongs()) {
            if ((song.getParent() + song.getName()).equalsIgnoreCase(route)) {
                return song;
            }
        }

        return null;
    }

    public List<SongPlayer> getSongsForPlayer(Player player) {
        // Reads the registry of NoteBlockPlayerMain.plugin keyed by player name; an unknown name
        // yields a fresh empty list.
        return NoteBlockPlayerMain.plugin.playingSongs.getOrDefault(player.getName(), new ArrayList<>());
    }

    public SoundHandler(SoundModule soundModule) {
        this.soundModule = soundModule;
    }
}
