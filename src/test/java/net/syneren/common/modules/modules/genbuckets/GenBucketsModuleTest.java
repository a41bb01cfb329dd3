/*
 * Gives cobblestone gen buckets and places them on land claimed for a freshly created faction, set
 * up directly through the Factions API. After a number of ticks it reads the world blocks to check
 * that a column grows upward from the placed block, and that a reversible bucket removes it again
 * when its start is left-clicked.
 */
package net.syneren.common.modules.modules.genbuckets;

import java.util.List;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.Factions;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GenBucketsModuleTest {

    @Test
    void defaultBucketsAreListedAndGiven() {
        TestServer.enableModule("GenBucketsModule");
        List<String> out = TestServer.perform("join Genbucket1", "console: op Genbucket1", "Genbucket1: /genbuckets list");
        // The three default buckets are each listed on a line of their own.
        assertTrue(out.contains("[Genbucket1] cobblestone") && out.contains("[Genbucket1] sand") && out.contains("[Genbucket1] obsidian"), String.join("\n", out));
        out = TestServer.perform("Genbucket1: /genbuckets give Genbucket1 cobblestone 1", "inv Genbucket1");
        assertTrue(out.contains("[Genbucket1] You successfully gave Genbucket1 1x cobblestone"), String.join("\n", out));
        // A gen bucket item is a LAVA_BUCKET named after the block it builds.
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: LAVA_BUCKET x1 \"Cobblestone GenBucket\".*")), String.join("\n", out));
    }

    @Test
    void bucketPlacedLowBuildsAColumnUpwards() {
        TestServer.enableModule("GenBucketsModule");
        World world = Bukkit.getWorlds().get(0);
        // Gen buckets work on the player's own faction land, inside the world border.
        TestServer.perform("join Genbucket2", "console: op Genbucket2", "Genbucket2: /genbuckets give Genbucket2 cobblestone 1");
        Faction faction = Factions.getInstance().createFaction("GenbucketFac");
        FPlayers.getInstance().getByPlayer(Bukkit.getPlayerExact("Genbucket2")).setFaction(faction);
        // An FLocation built from a block location names the chunk that holds it, so the claim
        // covers the tested column at x and z 3600.
        Board.getInstance().setFactionAt(faction, new FLocation(world.getBlockAt(3600, 64, 3600).getLocation()));
        TestServer.perform("place Genbucket2 3600 68 3600 LAVA", "tick 40");
        // Five blocks, y 68 through 72, must be cobblestone; the message names the first height
        // that fails.
        for (int y = 68; y <= 72; y++) {
            assertEquals(Material.COBBLESTONE, world.getBlockAt(3600, y, 3600).getType(), "y " + y);
        }
        // The used gen bucket leaves an empty BUCKET in the player's hand.
        assertEquals(Material.BUCKET, Bukkit.getPlayerExact("Genbucket2").getItemInHand().getType());
    }

    @Test
    void leftClickOnTheStartReversesARunningBucket() {
        // Reversal is switched on only for this test and switched back off after the ticks.
        TestServer.set("GenBucketsModule", "reversibleGens", true);
        World world = Bukkit.getWorlds().get(0);
        TestServer.perform("join Genbucket3", "console: op Genbucket3", "Genbucket3: /genbuckets give Genbucket3 cobblestone 1");
        Faction faction = Factions.getInstance().createFaction("GenbucketFac3");
        FPlayers.getInstance().getByPlayer(Bukkit.getPlayerExact("Genbucket3")).setFaction(faction);
        Board.getInstance().setFactionAt(faction, new FLocation(world.getBlockAt(3700, 64, 3700).getLocation()));
        TestServer.perform("place Genbucket3 3700 68 3700 LAVA", "tick 10");
        // After 10 ticks the column has reached y 70, two above the start.
        assertEquals(Material.COBBLESTONE, world.getBlockAt(3700, 70, 3700).getType());
        // Left-clicking the starting block at y 68 and waiting 60 ticks must clear y 70 again.
        TestServer.perform("leftclick Genbucket3 3700 68 3700", "tick 60");
        TestServer.set("GenBucketsModule", "reversibleGens", false);
        assertEquals(Material.AIR, world.getBlockAt(3700, 70, 3700).getType());
    }
}
