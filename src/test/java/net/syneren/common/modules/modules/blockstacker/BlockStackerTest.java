/*
 * Checks block stacking: a player places a diamond block and right-clicks it with more in hand,
 * each counted click moving one block from the hand into the stack, and breaking the stack drops
 * every stacked block at once.
 */
package net.syneren.common.modules.modules.blockstacker;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BlockStackerTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BlockStackerModule");
    }

    @Test
    void rightClickingAStackableBlockAddsToTheStack() throws InterruptedException {
        TestServer.perform("join Blockstack1", "hold Blockstack1 DIAMOND_BLOCK 5", "place Blockstack1 30 70 30 DIAMOND_BLOCK");
        // the chunk's stacks load off the main thread when the chunk loads: click until the first block is taken
        List<String> out = TestServer.performUntil(o -> o.contains("  0: DIAMOND_BLOCK x3"), "interact Blockstack1 30 70 30", "inv Blockstack1");
        assertTrue(out.contains("  0: DIAMOND_BLOCK x3"), String.join("\n", out));
        out = TestServer.perform("interact Blockstack1 30 70 30", "inv Blockstack1");
        assertTrue(out.contains("  0: DIAMOND_BLOCK x2"), String.join("\n", out));
        // breaking the stack drops all three blocks at once
        TestServer.perform("break Blockstack1 30 70 30");
        World world = Bukkit.getWorld("world");
        // Item entities within 2 blocks of the block's centre are summed by amount, since the
        // drops may be split over several entities: 1 placed plus 2 clicked in gives 3.
        assertEquals(3, world.getNearbyEntities(new Location(world, 30.5, 70.5, 30.5), 2, 2, 2).stream()
                .filter(e -> e instanceof Item && ((Item) e).getItemStack().getType() == Material.DIAMOND_BLOCK)
                .mapToInt(e -> ((Item) e).getItemStack().getAmount()).sum());
    }
}
