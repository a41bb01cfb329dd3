package net.syneren.common.modules.modules.sound.player;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Song playback state of the sound module: the song players each player listens to, by name.
 */
public class NoteBlockPlayerMain {

    /**
     * Set while the sound module is enabled.
     */
    public static NoteBlockPlayerMain plugin;

    /**
     * Keyed by player name. SongPlayer removes a name once its list is empty.
     */
    public final Map<String, List<SongPlayer>> playingSongs = new ConcurrentHashMap<>();
}
