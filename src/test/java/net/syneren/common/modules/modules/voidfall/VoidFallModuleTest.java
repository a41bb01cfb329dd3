/*
 * Sets a void fall spawn point, drops the player below y 0, and sets the point again. The saved
 * data must then hold the first location, which shows that the fall sent the player back there.
 */
package net.syneren.common.modules.modules.voidfall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class VoidFallModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("VoidFallModule");
    }

    @Test
    void aPlayerFallingIntoTheVoidIsSentToTheSpawnPoint() throws Exception {
        // The moves to -5 and then -6 are the fall below the world; the second setspawn records
        // wherever the player ended up after it.
        List<String> out = TestServer.perform("join Voidfall1", "console: op Voidfall1", "move Voidfall1 100 70 100", "Voidfall1: /adminvoidfall setspawn",
                "move Voidfall1 100 -5 100", "move Voidfall1 100 -6 100", "Voidfall1: /adminvoidfall setspawn");
        assertTrue(out.contains("[Voidfall1] (!) The void fall spawn point has been set to your location."), String.join("\n", out));
        // the second point is where the fall put the player: the first point again
        String data = new String(Files.readAllBytes(Paths.get("run/plugins/Grizzly/data/voidfalldata")));
        assertTrue(data.contains("100.0") && data.contains("70.0") && !data.contains("-6.0"), data);
    }
}
