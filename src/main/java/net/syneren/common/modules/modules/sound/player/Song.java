package net.syneren.common.modules.modules.sound.player;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A note block song: its layers of notes by tick, its length in ticks and its speed in ticks per
 * second. Name and parent are the route the sound module finds it by.
 */
@Getter
public class Song {

    private final Map<Integer, Layer> layers;
    /**
     * Length is in ticks. SongPlayer still plays the tick equal to it and stops on the next.
     */
    private final short length;
    /**
     * Ticks per second, e.g. 10 plays one song tick every two server ticks.
     */
    private final float speed;
    @Setter
    private String name;
    @Setter
    private String parent;

    public Song(Map<Integer, Layer> layers, short length, float speed) {
        this.layers = layers;
        this.length = length;
        this.speed = speed;
    }

    /**
     * One layer of a song; its volume is in percent.
     */
    @Getter
    @Setter
    public static class Layer {
        private final Map<Integer, Note> notes = new HashMap<>();
        /**
         * A volume of 100 is full loudness, since SongPlayer divides it by 100.
         */
        private byte volume = 100;

        public Note getNote(int tick) {
            return notes.get(tick);
        }
    }

    /**
     * A note: the instrument index and the key (45 is the note block's base pitch).
     */
    @Getter
    public static class Note {
        private final byte instrument;
        private final byte key;

        public Note(byte instrument, byte key) {
            this.instrument = instrument;
            this.key = key;
        }
    }
}
