/*
 * Checks the top-list commands: players join and are made operators, balances or stats are set
 * through console commands and world actions, and the tests match the chat lines of each listing.
 * One test shows the balancetop command gives the same listing as baltop, another that mobcoins
 * have their own top, and the last that kill, killstreak, mob-kill and cane stats of a player who
 * has quit still rank in each top after a rebuild.
 */
package net.syneren.common.modules.modules.baltop;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BaltopTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BaltopModule");
    }

    @Test
    void baltopListsOnlinePlayersByBalance() {
        // the richest player; an op's second argument rebuilds the cached list
        List<String> out = TestServer.perform("join Baltop1", "console: op Baltop1", "console: eco give Baltop1 900000000000", "Baltop1: /baltop 1 refresh");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Baltop1]  Top Balances (Page 1/")), String.join("\n", out));
        // Colour codes such as &a are stripped before matching; 900000000000 prints with thousands
        // separators as $900,000,000,000 and must be the largest balance to sit at #1.
        assertTrue(out.stream().anyMatch(line -> line.replaceAll("&[0-9a-f]", "").matches("\\[Baltop1]   +#1 Baltop1: \\$900,000,000,000")), String.join("\n", out));
    }

    @Test
    void essentialsBaltopIsRedirected() {
        List<String> out = TestServer.perform("join Baltop2", "console: op Baltop2", "Baltop2: /balancetop");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Baltop2]  Top Balances (Page 1/")), String.join("\n", out));
    }

    @Test
    void otherStatsHaveTheirOwnTop() {
        List<String> out = TestServer.perform("join Baltop3", "console: op Baltop3", "Baltop3: /mobcoinstop");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Baltop3]  Top Mobcoins (Page 1/")), String.join("\n", out));
    }

    @Test
    void statTopsListPlayersWhoLeft() {
        String name = "Top" + System.currentTimeMillis() % 100000;
        List<String> out = TestServer.perform("join " + name, "join " + name + "b", "move " + name + " 300 65 300", "spawn ZOMBIE 302 65 302",
                "place " + name + " 301 65 301 SUGAR_CANE_BLOCK", "break " + name + " 301 65 301");
        // The spawn line reads "[server] Spawned ZOMBIE #" then the id; that prefix is 9 + 8 + 7 +
        // 1 = 25 characters, so substring(25) leaves just the entity id.
        String zombie = out.stream().filter(line -> line.startsWith("[server] Spawned ZOMBIE #")).findFirst().orElseThrow().substring(25);
        // The player kills the zombie and the second player by entity id and then quits, so each
        // stat counted for name is 1 and the player is offline when the tops are read.
        TestServer.perform("kill " + zombie + " " + name, "kill " + Bukkit.getPlayerExact(name + "b").getEntityId() + " " + name, "quit " + name);
        TestServer.perform("join Baltop4", "console: op Baltop4");
        for (String top : new String[]{"killstop", "killstreaktop", "currentkillstreaktop", "mobkillstop", "canetop"}) {
            // rebuilt from the database, then paged through: earlier runs' players can rank alongside
            out = TestServer.perform("Baltop4: /" + top + " 1 refresh");
            // Pages 2 to 29 are fetched until the line for name with a value of 1 appears, since
            // players from earlier runs with the same stats can rank ahead of it.
            for (int page = 2; page < 30 && out.stream().noneMatch(line -> line.matches("\\[Baltop4] +#\\d+ " + name + ": 1")); page++) {
                out = TestServer.perform("Baltop4: /" + top + " " + page);
            }
            assertTrue(out.stream().anyMatch(line -> line.matches("\\[Baltop4] +#\\d+ " + name + ": 1")), top + ":\n" + String.join("\n", out));
        }
    }
}
