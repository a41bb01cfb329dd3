package net.syneren.common.modules.modules.patches;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PatchesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("PatchesModule");
    }

    @Test
    void adminListsThePatchesWithTheirState() {
        List<String> out = TestServer.perform("join Patches1", "console: op Patches1", "Patches1: /adminpatches list");
        int rain = out.indexOf("[Patches1] Patch: AntiRain");
        assertTrue(rain >= 0 && out.get(rain + 1).equals("[Patches1] ► enabled"), String.join("\n", out));
        int looter = out.indexOf("[Patches1] Patch: antilooter");
        assertTrue(looter >= 0 && out.get(looter + 1).equals("[Patches1] ► disabled"), String.join("\n", out));
    }

    @Test
    void commandPatchesStopNonOperators() {
        List<String> out = TestServer.perform("join Patches2", "Patches2: /bukkit:plugins", "move Patches2 3 70.3 3", "Patches2: /sethome");
        // each patch answers once, also after the module was reloaded
        assertEquals(1, out.stream().filter("[Patches2] (!) You can not use this command syntax."::equals).count(), String.join("\n", out));
        assertEquals(1, out.stream().filter("[Patches2] (!) You may not use /sethome while in the air."::equals).count(), String.join("\n", out));
    }

    @Test
    void joinMessageIsHidden() {
        List<String> out = TestServer.perform("join Patches3", "join Patches4");
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[Patches3]") && l.contains("Patches4 joined the game")), String.join("\n", out));
    }

    @Test
    void commandsWaitUntilAnOpenMenuIsClosed() {
        TestServer.enableModule("ItemFilterModule");
        TestServer.set("PatchesModule", "patch.antiinvdupe.enabled", true);
        try {
            List<String> out = TestServer.perform("join Patches5", "console: op Patches5", "Patches5: /itemfilter edit", "Patches5: /itemfilter toggle");
            assertFalse(out.contains("[server] Patches5 issued server command: /itemfilter toggle"), String.join("\n", out));
            out = TestServer.perform("close Patches5", "Patches5: /itemfilter toggle");
            assertTrue(out.contains("[server] Patches5 issued server command: /itemfilter toggle"), String.join("\n", out));
        } finally {
            TestServer.set("PatchesModule", "patch.antiinvdupe.enabled", false);
        }
    }
}
