/*
 * Checks block currency: breaking a placed beacon adds one to the player's balance, and the admin
 * command gives, takes and reads balances and refuses an unknown member or type. Names carry RUN
 * so balances saved by earlier runs start at zero. The last test reloads the module and rejoins to
 * show a balance outlasts both.
 */
package net.syneren.common.modules.modules.blockcurrency;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BlockCurrencyTest {

    // Balances are kept in the database: fresh names each run.
    private static final String RUN = String.valueOf(System.currentTimeMillis() % 100000);

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BlockCurrencyModule");
    }

    @Test
    void miningABeaconPaysOneBeacon() {
        String name = "Blockcur" + RUN;
        // The same player places and then breaks the beacon at 20 70 20 before the balance is
        // read.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "place " + name + " 20 70 20 BEACON", "break " + name + " 20 70 20", name + ": /blockbalance");
        assertTrue(out.contains("[" + name + "]  Beacons: 1"), String.join("\n", out));
    }

    @Test
    void adminGivesAndReadsBlockCurrency() {
        String name = "Blockadm" + RUN;
        List<String> out = TestServer.perform("join " + name, "console: op " + name,
                name + ": /adminblockbalance currency give " + name + " beacons 5", name + ": /adminblockbalance currency get " + name + " beacons");
        // The message adds an s to the type's display name, so Beacons prints as Beaconss.
        assertTrue(out.contains("[" + name + "] (!) You gave " + name + " 5 Beaconss"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) " + name + " has 5 Beaconss"), String.join("\n", out));
        // The placeholder is filled for the same player and must read the 5 just given.
        assertEquals("5", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(org.bukkit.Bukkit.getPlayerExact(name), "%grizzly_blockcurrency_beacons%"));
    }

    @Test
    void adminCommandRefusesUnknownTargetsAndTypes() {
        String name = "Blockerr" + RUN;
        // The first give names a player who never joined, the second names the type nope.
        List<String> out = TestServer.perform("join " + name, "console: op " + name,
                name + ": /adminblockbalance currency give Nobody" + RUN + " beacons 5", name + ": /adminblockbalance currency give " + name + " nope 5");
        assertTrue(out.contains("[" + name + "] (!) That member is not found."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) Invalid type was given"), String.join("\n", out));
    }

    @Test
    void takingMoreThanTheBalanceLeavesZero() {
        String name = "Blocktake" + RUN;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /adminblockbalance currency give " + name + " beacons 5",
                name + ": /adminblockbalance currency take " + name + " beacons 10", name + ": /adminblockbalance currency get " + name + " beacons");
        // Taking 10 from 5 is not refused: the balance stops at 0 instead of going to -5.
        assertTrue(out.contains("[" + name + "] (!) You took 10 Beaconss  from " + name), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) " + name + " has 0 Beaconss"), String.join("\n", out));
    }

    @Test
    void balanceIsKeptAfterAReloadAndRejoining() {
        String name = "Blockrel" + RUN;
        // The reload runs while the player is online; the quit and join that follow make the
        // balance load again.
        TestServer.perform("join " + name, "console: op " + name, name + ": /adminblockbalance currency give " + name + " beacons 5", name + ": /adminblockbalance reload");
        List<String> out = TestServer.perform("quit " + name, "join " + name, name + ": /adminblockbalance currency get " + name + " beacons");
        assertTrue(out.contains("[" + name + "] (!) " + name + " has 5 Beaconss"), String.join("\n", out));
    }
}
