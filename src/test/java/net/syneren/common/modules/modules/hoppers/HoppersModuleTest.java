/*
 * Tests of the hoppers module drive the shared test server with scripted commands. They read the
 * chat and inventory lines that TestServer.perform returns, or read block state straight from the
 * first world. Each test enables the module and uses its own player name and coordinates at least
 * 500 blocks apart, so no two tests share a chunk.
 */
package net.syneren.common.modules.modules.hoppers;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Hopper;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HoppersModuleTest {

    /**
     * Reads the hopper count from the info output. The prefix "[Hopper1] Total hoppers: " is 25
     * characters long, so substring(25) leaves just the number. The result is -1 when no line
     * carries that prefix.
     */
    private static int totalHoppers() {
        List<String> out = TestServer.perform("Hopper1: /hoppersmodule info");
        return out.stream().filter(line -> line.startsWith("[Hopper1] Total hoppers: ")).mapToInt(line -> Integer.parseInt(line.substring(25))).findFirst().orElse(-1);
    }

    @Test
    void placedHopperIsStoredForItsChunk() {
        TestServer.enableModule("HoppersModule");
        List<String> out = TestServer.perform("join Hopper1", "console: op Hopper1", "Hopper1: /hoppersmodule give Hopper1 crophopper 1", "inv Hopper1");
        assertTrue(out.contains("[Hopper1] You successfully gave Hopper1 1x CropHopper"), String.join("\n", out));
        assertTrue(out.contains("  0: HOPPER x1 \"CropHopper\" | This is the lore. | Place this item to collect crops"), String.join("\n", out));
        int before = totalHoppers();
        // Each hopper already counted shifts the placement 16 blocks, one chunk, along x. For
        // example, before = 2 gives x = 4032, chunk 252 rather than chunk 250.
        TestServer.perform("place Hopper1 " + (4000 + before * 16) + " 64 4000 HOPPER");
        assertEquals(before + 1, totalHoppers());
        out = TestServer.perform("Hopper1: /hoppersmodule info crophopper");
        assertTrue(out.contains("[Hopper1]  * Cactus") && out.contains("[Hopper1]  * Sugar Cane"), String.join("\n", out));
    }

    @Test
    void cropThrownInTheChunkGoesIntoTheHopper() {
        TestServer.enableModule("HoppersModule");
        // The drop at 4505, 4505 falls in the same chunk as the hopper at 4500, 4500 (chunk 281 on
        // both axes). The single tick lets the dropped item be handled.
        TestServer.perform("join Hopper2", "console: op Hopper2", "Hopper2: /hoppersmodule give Hopper2 crophopper 1", "place Hopper2 4500 64 4500 HOPPER",
                "move Hopper2 4505 65 4505", "hold Hopper2 SUGAR_CANE 3", "drop Hopper2", "tick 1");
        Hopper hopper = (Hopper) Bukkit.getWorlds().get(0).getBlockAt(4500, 64, 4500).getState();
        assertTrue(hopper.getInventory().contains(Material.SUGAR_CANE), Arrays.toString(hopper.getInventory().getContents()));
    }

    @Test
    void onlyTheHopperOfItsChunkNeedsThePermissionToBreak() {
        TestServer.enableModule("HoppersModule");
        // Hopper4 is never made op. The stone at 5002 shares chunk 312 with the hopper at 5000, so
        // only the block type decides which break goes through.
        TestServer.perform("join Hopper3", "join Hopper4", "console: op Hopper3", "Hopper3: /hoppersmodule give Hopper3 crophopper 1", "place Hopper3 5000 64 5000 HOPPER",
                "place Hopper3 5002 64 5002 STONE", "break Hopper4 5002 64 5002", "break Hopper4 5000 64 5000");
        assertEquals(Material.AIR, Bukkit.getWorlds().get(0).getBlockAt(5002, 64, 5002).getType());
        assertEquals(Material.HOPPER, Bukkit.getWorlds().get(0).getBlockAt(5000, 64, 5000).getType());
    }
}
