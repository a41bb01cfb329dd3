/*
 * Checks the second kill message module with the same scenarios as the first version, plus a kill
 * that names the killer's weapon. Setup turns the first version off, sets the custom-message and
 * toggle-command switches, and enables this module once for every test in the class. Each test
 * joins players with its own names, so one test's toggles and kills stay apart from the others.
 * The victim is given to the kill command by entity id and the killer by name.
 */
package net.syneren.common.modules.modules.killmessagev2;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KillmessageV2ModuleTest {

    @BeforeAll
    static void enable() {
        // both versions take /killmessages: the other one is turned off first
        TestServer.disableModule("KillmessageModule");
        TestServer.write("KillmessageV2Module", "killMessages.enable-custom", true);
        TestServer.write("KillmessageV2Module", "use-toggle-command", true);
        TestServer.enableModule("KillmessageV2Module");
    }

    @Test
    void menuListsKillMessages() {
        List<String> out = TestServer.perform("join Killmsgv2a", "console: op Killmsgv2a", "Killmsgv2a: /killmessages");
        assertTrue(out.contains("[Killmsgv2a] (inventory) Select your Kill Message"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: IRON_SWORD x1 \"Default Kill Messages\" |  | This Kill Message is already selected")),
                String.join("\n", out));
    }
    @Test
    void pvpKillIsAnnounced() {
        TestServer.perform("join Killmsgv2b", "join Killmsgv2c");
        int victim = Bukkit.getPlayerExact("Killmsgv2c").getEntityId();
        // Only the killer's copy of the announcement is checked here.
        List<String> out = TestServer.perform("kill " + victim + " Killmsgv2b");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsgv2b] Killmsgv2c got killed by Killmsgv2b")), String.join("\n", out));
    }

    @Test
    void theKillersWeaponIsNamed() {
        // The killer holds a diamond sword, and its material name must appear in readable form,
        // "Diamond Sword", at the end of the message.
        TestServer.perform("join Killmsgv2i", "join Killmsgv2j", "hold Killmsgv2i DIAMOND_SWORD");
        List<String> out = TestServer.perform("kill " + Bukkit.getPlayerExact("Killmsgv2j").getEntityId() + " Killmsgv2i");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsgv2i] Killmsgv2j got killed by Killmsgv2i with Diamond Sword")), String.join("\n", out));
    }

    @Test
    void toggleFlipsReceivingKillMessages() {
        // Toggling twice must yield both the disabled and the enabled notice, so the player ends
        // up receiving messages again.
        List<String> out = TestServer.perform("join Killmsgv2d", "console: op Killmsgv2d", "Killmsgv2d: /killmessages toggle", "Killmsgv2d: /killmessages toggle");
        assertTrue(out.contains("[Killmsgv2d] Practice ► Receiving Victory Messages is now disabled."), String.join("\n", out));
        assertTrue(out.contains("[Killmsgv2d] Practice ► Receiving Victory Messages is now enabled."), String.join("\n", out));
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Killmsgv2e", "console: op Killmsgv2e", "Killmsgv2e: /adminkillmessages reload");
        assertTrue(out.contains("[Killmsgv2e] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void playersWhoTurnedThemOffSeeNoKillMessages() {
        TestServer.perform("join Killmsgv2f", "join Killmsgv2g", "join Killmsgv2h", "console: op Killmsgv2f", "Killmsgv2f: /killmessages toggle");
        int victim = Bukkit.getPlayerExact("Killmsgv2h").getEntityId();
        // Killmsgv2f is switched off only around the kill and back on afterwards. Killmsgv2g must
        // still get the announcement, and Killmsgv2f must get no copy of it.
        List<String> out = TestServer.perform("kill " + victim + " Killmsgv2g", "Killmsgv2f: /killmessages toggle");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsgv2g] Killmsgv2h got killed by Killmsgv2g")), String.join("\n", out));
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[Killmsgv2f] Killmsgv2h got killed")), String.join("\n", out));
    }

}
