/*
 * Checks the gen box module through four behaviours. An admin can give a box; placing one is
 * refused off a SkyBlock island but accepted on it; a mined block inside a placed box grows back;
 * deleting an island removes its boxes. Island positions come from the islands plugin's member
 * record for the player. Placed boxes are recognised in the /admingenbox list output by an owner
 * line carrying the island's UUID.
 */
package net.syneren.common.modules.modules.genbox;

import java.util.List;

import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.island.Island;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GenBoxModuleTest {

    @Test
    void adminGivesAGenBox() {
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("GenBoxModule");
        List<String> out = TestServer.perform("join Genbox1", "console: op Genbox1", "Genbox1: /admingenbox give Genbox1", "inv Genbox1");
        assertTrue(out.contains("[Genbox1] (!) You gave Genbox1 1 Gen Box"), String.join("\n", out));
        // A given box is a GOLD_BLOCK item in slot 0, the same material the place steps use.
        assertTrue(out.stream().anyMatch(line -> line.matches("  0: GOLD_BLOCK x1 \"GenBox 3x3\".*")), String.join("\n", out));
    }

    @Test
    void genBoxIsPlacedOnlyOnAnIslandAndRegrowsMinedBlocks() {
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("GenBoxModule");
        TestServer.perform("join Genbox2", "console: op Genbox2", "Genbox2: /admingenbox give Genbox2 2");
        // The player has no island yet at this point, so this first placement is refused.
        List<String> out = TestServer.perform("place Genbox2 9700 120 9700 GOLD_BLOCK");
        assertTrue(out.contains("[Genbox2] (!) You can only place GenBoxes on SkyBlock islands."), String.join("\n", out));

        TestServer.perform("console: island create Genbox2");
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getMemberHandler().getMember(Bukkit.getPlayerExact("Genbox2")).getIsland();
        Location at = island.getSpawn().clone().add(5, 10, 5);
        // The box goes five blocks along +x and +z and ten above the island spawn. Of the two
        // boxes given, the refused attempt used none and this one uses one, leaving x1 in slot 0.
        out = TestServer.perform("place Genbox2 " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " GOLD_BLOCK", "Genbox2: /admingenbox list", "inv Genbox2");
        assertTrue(out.contains("[Genbox2]  Owner: " + island.getUuid()), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("  0: GOLD_BLOCK x1 \"GenBox 3x3\".*")), String.join("\n", out));

        // A block mined inside the box grows back after the respawn timer.
        Block inside = at.clone().add(0, 2, 0).getBlock();
        // The block two above the placed box must be STONE right after placement.
        assertEquals(Material.STONE, inside.getType());
        TestServer.perform("break Genbox2 " + inside.getX() + " " + inside.getY() + " " + inside.getZ());
        assertEquals(Material.AIR, inside.getType());
        // After 101 ticks the check asks only that the mined position holds something other than
        // air.
        TestServer.perform("tick 101");
        assertNotEquals(Material.AIR, inside.getType());
    }

    @Test
    void deletingAnIslandRemovesEachOfItsGenBoxes() {
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("GenBoxModule");
        TestServer.perform("join Genbox3", "console: op Genbox3", "Genbox3: /admingenbox give Genbox3 2", "console: island create Genbox3");
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getMemberHandler().getMember(Bukkit.getPlayerExact("Genbox3")).getIsland();
        // The first box sits at spawn offset (-10, 10, -10); the second goes six blocks further
        // along -x, at the same y and z.
        Location at = island.getSpawn().clone().add(-10, 10, -10);
        List<String> out = TestServer.perform("place Genbox3 " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " GOLD_BLOCK",
                "place Genbox3 " + (at.getBlockX() - 6) + " " + at.getBlockY() + " " + at.getBlockZ() + " GOLD_BLOCK", "Genbox3: /admingenbox list");
        // Both placements must be listed, counted by exact owner lines.
        assertEquals(2, out.stream().filter(line -> line.equals("[Genbox3]  Owner: " + island.getUuid())).count(), String.join("\n", out));
        out = TestServer.perform("console: island delete Genbox3", "Genbox3: /admingenbox list");
        // After the delete, no owner line for the island may remain, and the output must not
        // report a ConcurrentModificationException raised while the boxes are removed.
        assertTrue(out.stream().noneMatch(line -> line.contains("ConcurrentModificationException") || line.equals("[Genbox3]  Owner: " + island.getUuid())), String.join("\n", out));
    }
}
