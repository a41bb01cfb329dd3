/*
 * Exercises the wither limit module's admin command and its tracking. Rescans and resets are
 * checked through their chat replies. Tracked withers are counted through the "Data size" line of
 * the info command, which must grow when a player builds a wither and drop to zero for an expired
 * entry loaded from the saved data file.
 */
package net.syneren.common.modules.modules.witherlimit;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class WitherLimitModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("WitherLimitModule");
    }

    @Test
    void adminRescansTheChunks() {
        // The info subcommand rescans the chunks and reports no tracked withers yet.
        List<String> out = TestServer.perform("join Wither1", "console: op Wither1", "Wither1: /adminwitherlimit info");
        assertTrue(out.contains("[Wither1] (!) Checked all chunks for entities."), String.join("\n", out));
        assertTrue(out.contains("[Wither1] Data size: 0"), String.join("\n", out));
    }

    @Test
    void aWitherBuiltByAPlayerIsTracked() {
        // Soul sand in a T (one block at y 4, three at y 5) with three skulls on top at y 6 forms
        // the wither shape. The player stands four blocks away at z 6704.
        List<String> out = TestServer.perform("join Wither3", "console: op Wither3", "Wither3: /giveitem Wither3 skull_item:1 3", "move Wither3 6700 4 6704",
                "place Wither3 6700 4 6700 SOUL_SAND", "place Wither3 6699 5 6700 SOUL_SAND", "place Wither3 6700 5 6700 SOUL_SAND", "place Wither3 6701 5 6700 SOUL_SAND",
                "place Wither3 6699 6 6700 SKULL", "place Wither3 6700 6 6700 SKULL", "place Wither3 6701 6 6700 SKULL", "Wither3: /adminwitherlimit info");
        assertTrue(out.contains("[Wither3] Data size: 1"), String.join("\n", out));
    }

    @Test
    void anExpiredEntryLoadedWithoutItsWitherIsDropped() throws Exception {
        // An entry saved before a restart, spawned long ago, whose wither never came back.
        TestServer.disableModule("WitherLimitModule");
        // The file is written while the module is disabled, so the entry (time 1) is read in when
        // the module is enabled again. After 40 ticks the info command must report that nothing is
        // tracked.
        Files.writeString(Path.of("run/plugins/Grizzly/data/WitherLimitData"), "{\"data\": [{\"spawn\": {\"world\": \"world\", \"x\": 0, \"y\": 4, \"z\": 0}, "
                + "\"last\": {\"world\": \"world\", \"x\": 0, \"y\": 4, \"z\": 0}, \"time\": 1}]}");
        TestServer.enableModule("WitherLimitModule");
        List<String> out = TestServer.perform("join Wlold1", "console: op Wlold1", "tick 40", "Wlold1: /adminwitherlimit info");
        assertTrue(out.contains("[Wlold1] Data size: 0"), String.join("\n", out));
    }

    @Test
    void adminResetsAPlayersCooldown() {
        List<String> out = TestServer.perform("join Wither2", "console: op Wither2", "Wither2: /adminwitherlimit reset Wither2");
        assertTrue(out.contains("[Wither2] (!) Reset successfull."), String.join("\n", out));
    }
}
