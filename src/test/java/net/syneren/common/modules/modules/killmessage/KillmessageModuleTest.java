/*
 * Checks the first kill message module from the players' side: the selection menu, the
 * announcement after a kill, the toggle command and the admin reload. Setup turns the other
 * version off, writes the custom-message and toggle-command switches, and enables the module once
 * for every test. Each test joins its own players, so a toggle made in one test does not carry
 * into another. Kills are staged with the test server's kill command, given the victim's entity id
 * and the killer's name.
 */
package net.syneren.common.modules.modules.killmessage;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KillmessageModuleTest {

    @BeforeAll
    static void enable() {
        // both versions take /killmessages: the other one is turned off first
        TestServer.disableModule("KillmessageV2Module");
        TestServer.write("KillmessageModule", "killMessages.enable-custom", true);
        TestServer.write("KillmessageModule", "use-toggle-command", true);
        TestServer.enableModule("KillmessageModule");
    }

    @Test
    void menuListsKillMessages() {
        List<String> out = TestServer.perform("join Killmsg1", "console: op Killmsg1", "Killmsg1: /killmessages");
        assertTrue(out.contains("[Killmsg1] (inventory) Select your Kill Message"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: IRON_SWORD x1 \"Default Kill Messages\" |  | This Kill Message is already selected")),
                String.join("\n", out));
    }
    @Test
    void pvpKillIsAnnounced() {
        TestServer.perform("join Killmsg2", "join Killmsg3");
        int victim = Bukkit.getPlayerExact("Killmsg3").getEntityId();
        // The announcement must reach both the killer and the victim.
        List<String> out = TestServer.perform("kill " + victim + " Killmsg2");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsg2] Killmsg3 got killed by Killmsg2")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsg3] Killmsg3 got killed by Killmsg2")), String.join("\n", out));
    }

    @Test
    void toggleFlipsReceivingKillMessages() {
        // Two toggles in a row must produce both the disabled and the enabled notice, which leaves
        // the player receiving messages again.
        List<String> out = TestServer.perform("join Killmsg4", "console: op Killmsg4", "Killmsg4: /killmessages toggle", "Killmsg4: /killmessages toggle");
        assertTrue(out.contains("[Killmsg4] Practice ► Receiving Victory Messages is now disabled."), String.join("\n", out));
        assertTrue(out.contains("[Killmsg4] Practice ► Receiving Victory Messages is now enabled."), String.join("\n", out));
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Killmsg5", "console: op Killmsg5", "Killmsg5: /adminkillmessages reload");
        assertTrue(out.contains("[Killmsg5] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void playersWhoTurnedThemOffSeeNoKillMessages() {
        TestServer.perform("join Killmsg6", "join Killmsg7", "join Killmsg8", "console: op Killmsg6", "Killmsg6: /killmessages toggle");
        int victim = Bukkit.getPlayerExact("Killmsg8").getEntityId();
        // Killmsg6 turns receiving off before the kill and back on after it, so the kill falls
        // inside the off window. Killmsg7 still sees the line, while no line addressed to Killmsg6
        // may appear.
        List<String> out = TestServer.perform("kill " + victim + " Killmsg7", "Killmsg6: /killmessages toggle");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsg7] Killmsg8 got killed by Killmsg7")), String.join("\n", out));
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[Killmsg6] Killmsg8 got killed")), String.join("\n", out));
    }

}
