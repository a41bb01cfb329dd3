/*
 * Tests the admin sound commands by writing small song files into the module's sounds folder,
 * reloading, and then checking the replies to play, stop, broadcast and list. Songs are built in
 * memory with a little-endian ByteBuffer. Only the bytes up to the buffer's position are written,
 * so the file holds just what was put into it. Each test reloads after writing its files and
 * before playing or listing them. The paging test deletes its files and reloads again afterwards.
 */
package net.syneren.common.modules.modules.sound;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SoundModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SoundModule");
    }

    @Test
    void adminReloadsAndListsTheSongs() {
        // Only the page marker is checked, because the song names in the list depend on what other
        // tests have put in the sounds folder.
        List<String> out = TestServer.perform("join Sound1", "console: op Sound1", "Sound1: /adminsound reload", "Sound1: /adminsound list");
        assertTrue(out.contains("[Sound1] ➟ Sounds reloaded"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Sound1]") && line.contains("(Page 1/1)")), String.join("\n", out));
    }

    @Test
    void adminPlaysStopsAndBroadcastsASong() throws Exception {
        // a classic note block studio song: 1 layer, one note at tick 0
        ByteBuffer song = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        song.putShort((short) 1).putShort((short) 1).putInt(0).putInt(0).putInt(0).putInt(0).putShort((short) 1000).put(new byte[3]);
        song.put(new byte[20]).putInt(0).putShort((short) 1).putShort((short) 1).put((byte) 0).put((byte) 45).putShort((short) 0).putShort((short) 0);
        // The path is relative to the working directory; mkdirs creates any missing parents and
        // does nothing if the folder already exists.
        File folder = new File("run/plugins/Grizzly/sounds");
        folder.mkdirs();
        // The buffer is larger than the song, and copyOf up to position() cuts off the unused tail
        // before writing.
        Files.write(new File(folder, "tune.nbs").toPath(), java.util.Arrays.copyOf(song.array(), song.position()));
        // A song is named by its path without the .nbs extension, for example
        // "run/plugins/Grizzly/sounds/tune", while the replies show just "tune".
        String route = folder.toPath() + "/tune";
        // "tick 5" lets the song play for a moment before stop; appending "x" gives a route with
        // no file behind it, which produces the not-found reply.
        List<String> out = TestServer.perform("join Sound2", "console: op Sound2", "Sound2: /adminsound reload", "Sound2: /adminsound play " + route,
                "tick 5", "Sound2: /adminsound stop", "Sound2: /adminsound play " + route + "x", "Sound2: /adminsound broadcast " + route);
        assertTrue(out.contains("[Sound2] (!) You are now playing the song tune."), String.join("\n", out));
        assertTrue(out.contains("[Sound2] (!) Stopped al playing sounds."), String.join("\n", out));
        assertTrue(out.contains("[Sound2] (!) You are now broadcasting the sound tune."), String.join("\n", out));
        // The not-found message repeats the route exactly as it was typed, so the expected line is
        // built from route.
        assertTrue(out.contains("[Sound2] (!) Song " + route + "x not found, use \"/asound list\" for a list of the available songs."), String.join("\n", out));
    }

    @Test
    void theListShowsTheAskedPage() throws Exception {
        // eleven one-note songs make a second page of ten
        ByteBuffer song = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        song.putShort((short) 1).putShort((short) 1).putInt(0).putInt(0).putInt(0).putInt(0).putShort((short) 1000).put(new byte[3]);
        song.put(new byte[20]).putInt(0).putShort((short) 1).putShort((short) 1).put((byte) 0).put((byte) 45).putShort((short) 0).putShort((short) 0);
        // A separate subfolder holds the paging songs, so they can be deleted without touching
        // tune.nbs.
        File folder = new File("run/plugins/Grizzly/sounds/pages");
        folder.mkdirs();
        // The files are named page0 to page10, so each one is a separate song.
        for (int i = 0; i < 11; i++) {
            Files.write(new File(folder, "page" + i + ".nbs").toPath(), java.util.Arrays.copyOf(song.array(), song.position()));
        }
        List<String> out = TestServer.perform("join Sound3", "console: op Sound3", "Sound3: /adminsound reload", "Sound3: /adminsound list 2");
        // Cleanup runs before the assertion, so the folder is removed even when the check then
        // fails; listFiles is not null here because mkdirs created the folder.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // Reloading after the deletion lets later tests list the folder without these eleven
        // songs.
        TestServer.perform("Sound3: /adminsound reload");
        // The assertion uses the output captured before the cleanup.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Sound3]") && line.contains("(Page 2/2)")), String.join("\n", out));
    }
}
