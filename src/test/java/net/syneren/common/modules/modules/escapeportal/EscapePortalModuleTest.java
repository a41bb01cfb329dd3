/*
 * Exercises the escape portal item. An admin gives it, a faction member uses it on a placed stone
 * block, and stepping one block up sends the player to spawn. The tests also check that a player
 * without a faction is refused, that a portal block survives a break, and that placing shows a
 * hologram with the name and a countdown. Faction membership is set directly through the Factions
 * API between scripted steps, not by commands.
 */
package net.syneren.common.modules.modules.escapeportal;

import java.util.List;

import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Factions;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EscapePortalModuleTest {

    @Test
    void portalIsPlacedInTheWildernessAndTakesThePlayerToSpawn() {
        TestServer.enableModule("EscapePortalModule");
        List<String> out = TestServer.perform("join Escape1", "console: op Escape1", "Escape1: /adminescapeportal give Escape1 2", "inv Escape1");
        assertTrue(out.contains("[Escape1] (!) You gave Escape1 2 Escape Portals"), String.join("\n", out));
        // The given stack shows up as two eyes of ender in slot 0, named for the portal.
        assertTrue(out.contains("  0: EYE_OF_ENDER x2 \"Escape Portal (Right Click)\""), String.join("\n", out));
        // A fresh faction is created and assigned to the player, since without one the use is
        // refused, as the next test shows.
        FPlayers.getInstance().getByPlayer(Bukkit.getPlayerExact("Escape1")).setFaction(Factions.getInstance().createFaction("EscapeFac"));
        // The stone is placed first so that the interact has a block to target at the same
        // coordinates.
        out = TestServer.perform("place Escape1 2000 64 2000 STONE", "interact Escape1 2000 64 2000");
        assertTrue(out.contains("[Escape1] (!) Your Escape Portal has been placed. Hurry up and jump in before it is gone!"), String.join("\n", out));
        // Moving to one block above the stone, where the portal stands, triggers the teleport.
        out = TestServer.perform("move Escape1 2000 65 2000");
        assertTrue(out.contains("[Escape1] (!) Whoosh! You got teleported back to spawn."), String.join("\n", out));
    }

    @Test
    void playerWithoutAFactionCannotPlaceAPortal() {
        TestServer.enableModule("EscapePortalModule");
        List<String> out = TestServer.perform("join Escape2", "console: op Escape2", "Escape2: /adminescapeportal give Escape2 1",
                "place Escape2 2100 64 2100 STONE", "interact Escape2 2100 64 2100");
        // Escape2 is never put in a faction, so the use is refused. Only the start of the message
        // is matched.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Escape2] (!) You must be in a Faction")), String.join("\n", out));
    }

    @Test
    void portalBlocksCannotBeBroken() {
        TestServer.enableModule("EscapePortalModule");
        TestServer.perform("join Escape3", "console: op Escape3", "Escape3: /adminescapeportal give Escape3 1");
        FPlayers.getInstance().getByPlayer(Bukkit.getPlayerExact("Escape3")).setFaction(Factions.getInstance().createFaction("EscapeFac3"));
        // The break targets the block one above the stone, which is where the portal appears.
        List<String> out = TestServer.perform("place Escape3 2200 64 2200 STONE", "interact Escape3 2200 64 2200", "break Escape3 2200 65 2200");
        assertTrue(out.contains("[Escape3] (!) Your Escape Portal has been placed. Hurry up and jump in before it is gone!"), String.join("\n", out));
        // The block is read straight from the first world after the break attempt and must still
        // be a portal.
        assertEquals(Material.PORTAL, Bukkit.getWorlds().get(0).getBlockAt(2200, 65, 2200).getType());
    }

    @Test
    void placedPortalShowsItsNameAndTimeLeft() {
        TestServer.enableModule("EscapePortalModule");
        TestServer.perform("join Escape4", "console: op Escape4", "Escape4: /adminescapeportal give Escape4 1");
        FPlayers.getInstance().getByPlayer(Bukkit.getPlayerExact("Escape4")).setFaction(Factions.getInstance().createFaction("EscapeFac4"));
        List<String> out = TestServer.perform("place Escape4 2300 64 2300 STONE", "interact Escape4 2300 64 2300");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[hologram] world ") && l.endsWith(": ◆ Escape Portal ◆")), String.join("\n", out));
        // The second hologram line must contain a number after "Closing in: ". Its exact value is
        // not fixed.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[hologram] world ") && l.matches(".*: Closing in: \\d+.*")), String.join("\n", out));
    }
}
