/*
 * Abstract song player that drives playback with one repeating scheduler task and keeps the
 * module's shared name-to-players registry in step. Listeners are held by name and looked up
 * online on each song tick. Subclasses only decide where each listener hears the notes.
 */
package net.syneren.common.modules.modules.sound.player;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Plays a song to the players added to it, one song tick at the song's speed, from a task that
 * runs every server tick while playing.
 */
public abstract class SongPlayer {

    /**
     * Instrument indexes above 4 or below 0 fall back to the piano sound.
     */
    private static final Sound[] INSTRUMENTS = {Sound.NOTE_PIANO, Sound.NOTE_BASS_GUITAR, Sound.NOTE_BASS_DRUM,
            Sound.NOTE_SNARE_DRUM, Sound.NOTE_STICKS};

    @Getter
    protected final Song song;
    @Getter
    private final Set<String> playerList = ConcurrentHashMap.newKeySet();
    @Getter
    private boolean playing;
    @Getter
    @Setter
    private boolean autoDestroy;
    @Getter
    @Setter
    private short tick = -1;
    /**
     * This carries the fraction of a song tick left over between server ticks.
     */
    private double pendingTicks;
    private BukkitTask task;

    public SongPlayer(Song song) {
        this.song = song;
    }

    /**
     * Plays the notes of the tick to one listener.
     */
    protected abstract void playTick(Player player, int tick);

    public void addPlayer(Player player) {
        if (playerList.add(player.getName())) {
            // Set.add returns false for a duplicate, so each player appears in the registry only
            // once per song player. This needs NoteBlockPlayerMain.plugin to be set.
            NoteBlockPlayerMain.plugin.playingSongs.computeIfAbsent(player.getName(), name -> new CopyOnWriteArrayList<>()).add(this);
        }
    }

    /**
     * With auto-destroy set, the player is destroyed once its last listener is removed.
     */
    public void removePlayer(Player player) {
        playerList.remove(player.getName());
        List<SongPlayer> songs = NoteBlockPlayerMain.plugin.playingSongs.get(player.getName());
        if (songs != null) {
            songs.remove(this);
            // An empty list is dropped from the registry so the map does not keep names that have
            // nothing playing.
            if (songs.isEmpty()) {
                NoteBlockPlayerMain.plugin.playingSongs.remove(player.getName());
            }
        }
        if (playerList.isEmpty() && autoDestroy) {
            destroy();
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // The timer starts once, one tick later and then every tick. Pausing with false leaves it
        // running, but it returns early.
        if (playing && task == null) {
            task = Bukkit.getScheduler().runTaskTimer(Core.getPlugin(), this::nextServerTick, 1L, 1L);
        }
    }

    /**
     * Stops playing and removes every listener.
     */
    public void destroy() {
        playing = false;
        if (task != null) {
            task.cancel();
            task = null;
        }
        for (String name : playerList) {
            // Unlike addPlayer and removePlayer, this also works when the module's plugin field is
            // null.
            List<SongPlayer> songs = NoteBlockPlayerMain.plugin == null ? null : NoteBlockPlayerMain.plugin.playingSongs.get(name);
            if (songs != null) {
                songs.remove(this);
                if (songs.isEmpty()) {
                    NoteBlockPlayerMain.plugin.playingSongs.remove(name);
                }
            }
        }
        playerList.clear();
    }

    private void nextServerTick() {
        if (!playing) {
            return;
        }
        // The speed is in song ticks per second and the server runs 20 ticks per second. At speed
        // 10 this adds 0.5, so one song tick plays every second server tick; at speed 40 two song
        // ticks play per server tick.
        pendingTicks += song.getSpeed() / 20;
        while (pendingTicks >= 1) {
            pendingTicks--;
            tick++;
            // With a length of 100, ticks 0 to 100 play and 101 ends the song. Resetting to -1
            // lets a later setPlaying(true) start over from tick 0.
            if (tick > song.getLength()) {
                tick = -1;
                playing = false;
                if (autoDestroy) {
                    destroy();
                }
                return;
            }
            for (String name : playerList) {
                // Listeners who are offline are skipped but stay in the list.
                Player player = Bukkit.getPlayerExact(name);
                if (player != null) {
                    playTick(player, tick);
                }
            }
        }
    }

    /**
     * Plays every layer's note of the tick at the location, at the layer's volume.
     */
    protected void playNotes(Player player, int tick, Location location) {
        for (Song.Layer layer : song.getLayers().values()) {
            Song.Note note = layer.getNote(tick);
            if (note == null) {
                continue;
            }
            Sound sound = note.getInstrument() >= 0 && note.getInstrument() < INSTRUMENTS.length
                    ? INSTRUMENTS[note.getInstrument()] : Sound.NOTE_PIANO;
            // Key 45 gives pitch 1. Each key step is a semitone, so key 57 gives pitch 2 and key
            // 33 gives pitch 0.5.
            float pitch = (float) Math.pow(2, (note.getKey() - 45) / 12.0);
            // The layer's volume is a percentage, so 100 plays at volume 1.0.
            player.playSound(location, sound, layer.getVolume() / 100f, pitch);
        }
    }
}
