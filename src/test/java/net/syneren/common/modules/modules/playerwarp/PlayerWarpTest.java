/*
 * Tests player warps paid with tokens. Setting a warp costs a token, visitors are taken to it, and
 * only the owner can delete it and get the token back. The flat-file storage keeps deletions
 * across a reload. Names are built from the clock because tokens and warps persist between runs.
 */
package net.syneren.common.modules.modules.playerwarp;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerWarpTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("PlayerWarpModule");
    }

    @Test
    void settingAWarpNeedsAToken() {
        String name = "Pwarp" + System.currentTimeMillis() % 100000;
        // A fresh player holds no tokens, so the set is refused. Giving 2 then reports a balance
        // of 2.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /setplayerwarp home");
        assertTrue(out.contains("[" + name + "] (!) You do not have any warp tokens. Obtain a Player Warp Token in order to set your own warp."), String.join("\n", out));
        out = TestServer.perform("console: adminplayerwarp tokens give " + name + " 2");
        assertTrue(out.contains("[server] 2 player warp tokens added to " + name + " account. New balance: 2"), String.join("\n", out));
    }

    @Test
    void warpMenuOpens() {
        List<String> out = TestServer.perform("join Pwarp1", "console: op Pwarp1", "Pwarp1: /pw");
        assertTrue(out.contains("[Pwarp1] (inventory) Player Warps"), String.join("\n", out));
    }

    @Test
    void aSetWarpTakesATokenAndTakesVisitorsThere() {
        // tokens and warps outlive a run in the database, so each run takes fresh names
        String run = String.valueOf(System.currentTimeMillis() % 100000);
        String owner = "Pwown" + run;
        String warp = "shop" + run;
        // One token is given, so setting a warp at 40 70 -12 spends it, and a second set is
        // refused.
        List<String> out = TestServer.perform("join " + owner, "console: op " + owner,
                "console: adminplayerwarp tokens give " + owner + " 1", "move " + owner + " 40 70 -12", owner + ": /setplayerwarp " + warp, "tick 20");
        assertTrue(out.contains("[" + owner + "] (!) You created a warp with the name " + warp + ". View your warp using /playerwarps."), String.join("\n", out));
        out = TestServer.perform(owner + ": /setplayerwarp other");
        assertTrue(out.contains("[" + owner + "] (!) You do not have any warp tokens. Obtain a Player Warp Token in order to set your own warp."), String.join("\n", out));
        TestServer.perform("join Pwarp3", "console: op Pwarp3", "move Pwarp3 0 70 0", "Pwarp3: /pw " + warp);
        Location at = Bukkit.getPlayerExact("Pwarp3").getLocation();
        // The visitor lands at the block's center: 40 + 0.5 and -12 + 0.5 give 40.5 and -11.5.
        assertEquals("40.5 70.0 -11.5", at.getX() + " " + at.getY() + " " + at.getZ());
        // only the owner deletes it, and gets the token back
        out = TestServer.perform("Pwarp3: /delplayerwarp " + warp, owner + ": /pw delete " + warp);
        assertTrue(out.contains("[Pwarp3] (!) You do not own a warp with that name."), String.join("\n", out));
        assertTrue(out.contains("[" + owner + "] (!) Your warp " + warp + " has been removed, a Warp Token has been added back to your account."), String.join("\n", out));
    }

    @Test
    void aWarpSetAfterADeletedOneInFilesIsCreated() {
        // Switches storage to flat files; finally sets it back to SQL.
        TestServer.set("PlayerWarpModule", "settings.storage", "FLAT_FILE");
        try {
            String owner = "Pwfile" + System.currentTimeMillis() % 100000;
            // Three tokens: first and second spend two, deleting first gives one back, and third
            // spends it again.
            List<String> out = TestServer.perform("join " + owner, "console: op " + owner, "console: adminplayerwarp tokens give " + owner + " 3",
                    owner + ": /setplayerwarp first", owner + ": /setplayerwarp second", owner + ": /pw delete first", owner + ": /setplayerwarp third");
            assertTrue(out.contains("[" + owner + "] (!) You created a warp with the name third. View your warp using /playerwarps."), String.join("\n", out));
            // a warp an admin deletes stays deleted after the warps are read again
            out = TestServer.perform("console: adminplayerwarp delwarp " + owner + " second", "console: craftimodules reload PlayerWarpModule",
                    "console: adminplayerwarp delwarp " + owner + " second");
            assertTrue(out.contains("[server] (!) " + owner + " does not own a warp with that name."), String.join("\n", out));
        } finally {
            TestServer.set("PlayerWarpModule", "settings.storage", "SQL");
        }
    }
}
