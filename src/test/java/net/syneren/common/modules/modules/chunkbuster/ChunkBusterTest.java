/*
 * Tests the chunk buster module: the admin give command, two refusals on placing, a tier 1 buster
 * that clears a block in its claimed chunk, and a tier 2 buster whose neighbouring chunk changes
 * owner mid-countdown. Each test uses its own player, faction and coordinates, set far apart so
 * claims from one test do not reach another. Placing the buster opens a menu, and clicking slot 11
 * starts the countdown, which the tick commands let run out.
 */
package net.syneren.common.modules.modules.chunkbuster;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChunkBusterTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChunkBusterModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesChunkBusters() {
        List<String> out = TestServer.perform("join Buster1", "console: op Buster1", "Buster1: /adminchunkbuster give Buster1 1 3", "inv Buster1");
        expect(out, "[Buster1] (!) Chunkbuster(s) have been added to your inventory and are ready for use.");
        // Matches an inventory dump line with a slot number and a stack of 3, the amount given as
        // the last argument of the give command, after the tier.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\s+\\d+: .* x3 .*")), String.join("\n", out));
    }

    @Test
    void placingNeedsAFaction() {
        List<String> out = TestServer.perform("join Buster2", "console: op Buster2", "Buster2: /adminchunkbuster give Buster2 1 1", "place Buster2 900 64 900 ENDER_PORTAL_FRAME");
        // Buster2 never creates a faction, so placing is refused before any claim is looked at.
        expect(out, "[Buster2] You need a faction to use chunk busters.");
    }

    @Test
    void placingOutsideTheFactionsClaimIsRefused() {
        List<String> out = TestServer.perform("join Buster4", "console: op Buster4", "Buster4: /f create BusterFac4", "move Buster4 1000 65 1000",
                "Buster4: /adminchunkbuster give Buster4 1 1", "place Buster4 1000 64 1000 ENDER_PORTAL_FRAME");
        // Buster4 has a faction but has claimed no land, so 1000 64 1000 lies outside its
        // territory.
        expect(out, "[Buster4] You can only place this in your own faction territory!");
    }

    @Test
    void busterInOwnClaimClearsTheChunk() {
        // The stone at 1203 70 1203 lies in the buster's chunk (1200 / 16 = 75 and 1203 / 16 = 75
        // after flooring), so it must be air after the dig.
        List<String> out = TestServer.perform("join Buster3", "console: op Buster3", "Buster3: /f create buster3", "move Buster3 1200 64 1200", "Buster3: /f claim",
                "place Buster3 1203 70 1203 STONE", "Buster3: /adminchunkbuster give Buster3 1 1", "place Buster3 1200 64 1200 ENDER_PORTAL_FRAME",
                "click Buster3 11", "tick 200");
        // The 200 ticks cover the 5 second countdown, 100 ticks at 20 per second, plus the digging
        // itself.
        expect(out, "[Buster3] Your ChunkBuster will begin in 5 seconds...");
        expect(out, "[Buster3] Your ChunkBuster has finished digging.");
        assertEquals(Material.AIR, Bukkit.getWorlds().get(0).getBlockAt(1203, 70, 1203).getType());
    }

    @Test
    void busterNextToAnotherFactionsClaimStillFinishes() {
        // Tier 2 busts the 3x3 chunks around the buster, all claimed first; during the countdown the east one goes to
        // another faction, so it is skipped.
        List<String> actions = new ArrayList<>(List.of("join Buster5", "join Buster6", "console: op Buster5", "Buster5: /f create buster5"));
        // x and z each take 1588, 1604 and 1620, one point per chunk: floored by 16 they give 99,
        // 100 and 101, so the nine claims cover the 3x3 chunks around the buster's chunk 100,100.
        for (int x = 1588; x <= 1620; x += 16) {
            for (int z = 1588; z <= 1620; z += 16) {
                actions.addAll(List.of("move Buster5 " + x + " 64 " + z, "Buster5: /f claim"));
            }
        }
        // After starting the buster, Buster5 unclaims the east chunk 101,100 so Buster6 can claim
        // it before the 400 ticks run out.
        actions.addAll(List.of("move Buster5 1604 64 1604", "Buster5: /adminchunkbuster give Buster5 2 1", "place Buster5 1604 64 1604 ENDER_PORTAL_FRAME",
                "click Buster5 11", "move Buster5 1620 64 1604", "Buster5: /f unclaim", "Buster6: /f create buster6", "move Buster6 1620 64 1604",
                "Buster6: /f claim", "tick 400"));
        List<String> out = TestServer.perform(actions.toArray(new String[0]));
        // Chunk 101,100 is the east neighbour, so this line shows the claim changed hands during
        // the countdown.
        expect(out, "[Buster6] Buster6 claimed [world,101,100] for buster6.");
        expect(out, "[Buster5] Your ChunkBuster has finished digging.");
    }
}
