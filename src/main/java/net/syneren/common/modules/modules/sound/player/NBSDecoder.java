package net.syneren.common.modules.modules.sound.player;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads note block studio (.nbs) files, the classic format and the versioned one, into songs.
 * Numbers in the format are little-endian.
 */
public final class NBSDecoder {

    private NBSDecoder() {
    }

    /**
     * Null when the file cannot be read.
     */
    public static Song parse(File file) {
        // This overload closes the file. The InputStream one leaves closing to its caller.
        try (InputStream in = new FileInputStream(file)) {
            return parse(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the stream does not hold a song.
     */
    public static Song parse(InputStream stream) {
        try {
            return read(new DataInputStream(new BufferedInputStream(stream)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Song read(DataInputStream in) throws IOException {
        short length = readShort(in);
        int version = 0;
        // The versioned format starts with a zero where the classic one has the length.
        if (length == 0) {
            // Before version 3, length stays zero here, and the last note tick decides the song
            // length.
            version = in.readUnsignedByte();
            in.readUnsignedByte(); // vanilla instrument count
            if (version >= 3) {
                length = readShort(in);
            }
        }
        short layerCount = readShort(in);
        readString(in); // name
        readString(in); // author
        readString(in); // original author
        readString(in); // description
        // Speed is stored in hundredths, e.g. 1000 is 10 ticks per second.
        float speed = readShort(in) / 100f;
        in.readUnsignedByte(); // auto-save
        in.readUnsignedByte(); // auto-save duration
        in.readUnsignedByte(); // time signature
        for (int i = 0; i < 5; i++) {
            readInt(in); // minutes spent, clicks, blocks added and removed
        }
        readString(in); // imported file name
        if (version >= 4) {
            in.readUnsignedByte(); // loop
            in.readUnsignedByte(); // max loop count
            readShort(in); // loop start tick
        }

        Map<Integer, Song.Layer> layers = new HashMap<>();
        // Starts at -1 so a first jump of 1 lands on tick 0. The layer index below works the same
        // way.
        int tick = -1;
        while (true) {
            short jumpTicks = readShort(in);
            // A zero tick jump ends the note section. A zero layer jump ends the current tick.
            if (jumpTicks == 0) {
                break;
            }
            tick += jumpTicks;
            int layer = -1;
            while (true) {
                short jumpLayers = readShort(in);
                if (jumpLayers == 0) {
                    break;
                }
                layer += jumpLayers;
                byte instrument = in.readByte();
                byte key = in.readByte();
                if (version >= 4) {
                    in.readUnsignedByte(); // velocity
                    in.readUnsignedByte(); // panning
                    readShort(in); // fine pitch
                }
                // A later note on the same tick and layer replaces the earlier one.
                layers.computeIfAbsent(layer, l -> new Song.Layer()).getNotes().put(tick, new Song.Note(instrument, key));
            }
        }

        // Layer details are optional at the end of the file.
        try {
            // Volumes are matched to layers by index. A layer with no notes has no entry, so its
            // volume is read and dropped.
            for (int i = 0; i < layerCount; i++) {
                readString(in); // layer name
                if (version >= 4) {
                    in.readUnsignedByte(); // lock
                }
                byte volume = in.readByte();
                if (version >= 2) {
                    in.readUnsignedByte(); // stereo
                }
                Song.Layer layer = layers.get(i);
                if (layer != null) {
                    layer.setVolume(volume);
                }
            }
        } catch (EOFException ignored) {
        }

        // The song runs to whichever is later, the header length or the last note tick.
        return new Song(layers, (short) Math.max(length, tick), speed);
    }

    private static short readShort(DataInputStream in) throws IOException {
        int low = in.readUnsignedByte();
        int high = in.readUnsignedByte();
        // Low byte first, e.g. bytes 0x10 0x27 give 10000.
        return (short) (low | high << 8);
    }

    private static int readInt(DataInputStream in) throws IOException {
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        int b4 = in.readUnsignedByte();
        return b1 | b2 << 8 | b3 << 16 | b4 << 24;
    }

    private static String readString(DataInputStream in) throws IOException {
        // Strings are a little-endian int byte count followed by that many UTF-8 bytes.
        byte[] bytes = new byte[readInt(in)];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
