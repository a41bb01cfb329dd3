/*
 * Checks the passive mode module with scripted players on the test server. It covers the confirm
 * menu that /passive opens, the timer placeholder before confirming, the reply to a second
 * /passive, and the refusals when a passive player hits or is hit. allowed-worlds is written
 * before the module is enabled, so the world the players join is covered.
 */
package net.syneren.common.modules.modules.passive;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PassiveTest {

    @BeforeAll
    static void enable() throws Exception {
        // protection works in the worlds an admin allows
        TestServer.write("PassiveModule", "allowed-worlds", List.of("world"));
        TestServer.enableModule("PassiveModule");
    }

    @Test
    void confirmingTurnsPassiveModeOnOnceADay() {
        // member data outlives a run in the database, so each run takes a fresh player
        String name = "Passive" + System.currentTimeMillis() % 100000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /passive");
        // the joined output is the failure message, so a miss shows everything the server printed
        assertTrue(out.contains("[" + name + "] (inventory) Are you sure?"), String.join("\n", out));
        org.bukkit.entity.Player player = org.bukkit.Bukkit.getPlayerExact(name);
        // before confirming, the placeholder gives its inactive text with the colour code still in
        // it
        assertEquals("&7Not active", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, "%grizzly_passive_timer%"));
        // slot 11 confirms, and the second /passive then answers that the mode is already running
        out = TestServer.perform("click " + name + " 11", name + ": /passive");
        assertTrue(out.contains("[" + name + "] (!) You activated Passive Mode. This will last for 4 hour."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You are currently still in passive mode."), String.join("\n", out));
    }

    @Test
    void theConfirmMenusMiddleItemOnlyShows() {
        List<String> out = TestServer.perform("join Passive9", "console: op Passive9", "Passive9: /passive", "click Passive9 13");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  13: NAME_TAG x1 \"Are you sure?\"")), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.contains("NullPointerException")), String.join("\n", out));
    }

    @Test
    void passivePlayersNeitherTakeNorDealPlayerDamage() {
        String name = "Passiv" + System.currentTimeMillis() % 100000;
        // a player's entity id follows the zombie spawned just before the join
        int passive = joinAfterZombie(name) + 1;
        // Passive0 never confirms, so it stays a normal player to hit and be hit by
        int other = joinAfterZombie("Passive0") + 1;
        // Passive0 hits the passive player first, then the passive player hits Passive0, and each
        // side gets its own refusal
        List<String> out = TestServer.perform("console: op " + name, name + ": /passive", "click " + name + " 11",
                "hit Passive0 " + passive, "hit " + name + " " + other);
        assertTrue(out.contains("[Passive0] (!) " + name + " is currently in Passive Mode."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You can not attack other players in Passive Mode."), String.join("\n", out));
    }

    private static int joinAfterZombie(String name) {
        List<String> out = TestServer.perform("spawn ZOMBIE 0 65 0", "join " + name);
        // a line such as "[server] Spawned ZOMBIE #57" gives 57; with no such line orElseThrow
        // fails the test
        String spawned = out.stream().filter(l -> l.startsWith("[server] Spawned ZOMBIE #")).findFirst().orElseThrow();
        return Integer.parseInt(spawned.substring(spawned.indexOf('#') + 1).trim());
    }
}
