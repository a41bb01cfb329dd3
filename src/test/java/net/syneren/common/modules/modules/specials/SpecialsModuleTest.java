/*
 * Covers the special items module: listing the specials, giving each item through its command, and
 * using items in the world, then checking the blocks or entities affected. Each world test works
 * far from the others, in the areas around 310, 320, 330, 340, 350 and 360, so blocks placed or
 * broken in one test don't affect another. World state is read straight from Bukkit after the
 * scripted steps have run.
 */
package net.syneren.common.modules.modules.specials;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpecialsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpecialsModule");
    }

    @Test
    void adminListsTheSpecials() {
        // The list prints each special's name, followed by its status line.
        List<String> out = TestServer.perform("join Specials1", "console: op Specials1", "Specials1: /adminspecials list");
        assertTrue(out.contains("[Specials1] Special: infinitebucket"), String.join("\n", out));
        assertTrue(out.contains("[Specials1] ► enabled"), String.join("\n", out));
    }

    @Test
    void specialItemsAreGiven() {
        // The items are given in order, so the bucket and pickaxe land in slots 1 and 2, after the
        // eggs.
        List<String> out = TestServer.perform("join Specials2", "console: op Specials2", "Specials2: /chargedcreeperegg give Specials2 2",
                "Specials2: /infinitebucket give Specials2 water", "Specials2: /adminshockwave give Specials2 pickaxe 1", "inv Specials2");
        assertTrue(out.contains("[Specials2] (!) ChargedCreeperEgg(s) have been added to your inventory and are ready for use."), String.join("\n", out));
        assertTrue(out.contains("  1: WATER_BUCKET x1 \"Infinite Water Bucket\" | This bucket will never go empty. | Charges every time you use it."), String.join("\n", out));
        assertTrue(out.contains("  2: DIAMOND_PICKAXE x1 \"Shockwave Pickaxe\" | Shockwave I"), String.join("\n", out));
    }

    @Test
    void trayPickaxeAndCobwebsAreGiven() {
        // Here the pickaxe is given first and lands in slot 0, and the three cobwebs stack in slot
        // 1.
        List<String> out = TestServer.perform("join Specials3", "console: op Specials3", "Specials3: /admintraypickaxe give Specials3 1",
                "Specials3: /throwablecobwebs give Specials3 3", "inv Specials3");
        assertTrue(out.contains("[Specials3] (!) ThrowableCobweb(s) have been added to your inventory and are ready for use."), String.join("\n", out));
        assertTrue(out.contains("  0: DIAMOND_PICKAXE x1 \"Tray Pickaxe\" | Tray I"), String.join("\n", out));
        assertTrue(out.contains("  1: WEB x3 \"Throwable Cobweb\" | Throw this cobweb and has a chance to stuck your target."), String.join("\n", out));
    }

    @Test
    void aShockwavePickaxeBreaksTheBlocksAround() {
        // Breaking the stone at 310 must also clear its neighbour at 311, while the stone at 313,
        // three blocks from the broken one, must stay.
        TestServer.perform("join Specials4", "console: op Specials4", "Specials4: /adminshockwave give Specials4 pickaxe 1",
                "place Specials4 310 40 -310 STONE", "place Specials4 311 40 -310 STONE", "place Specials4 313 40 -310 STONE", "break Specials4 310 40 -310");
        World world = Bukkit.getWorlds().get(0);
        assertEquals(Material.AIR, world.getBlockAt(311, 40, -310).getType());
        assertEquals(Material.STONE, world.getBlockAt(313, 40, -310).getType());
    }

    @Test
    void aTrayPickaxeStillBreaksAnUnlistedBlock() {
        // Breaking the stone at 350 must also clear the dirt beside it at 351.
        TestServer.perform("join Specials8", "console: op Specials8", "Specials8: /admintraypickaxe give Specials8 1",
                "place Specials8 350 40 -350 STONE", "place Specials8 351 40 -350 DIRT", "break Specials8 350 40 -350");
        World world = Bukkit.getWorlds().get(0);
        assertEquals(Material.AIR, world.getBlockAt(350, 40, -350).getType());
        assertEquals(Material.AIR, world.getBlockAt(351, 40, -350).getType());
    }

    @Test
    void aShockwavePickaxeStillBreaksAnUnlistedBlock() {
        // This time the broken block is obsidian, with stone beside it, and both must end up as
        // air.
        TestServer.perform("join Specials9", "console: op Specials9", "Specials9: /adminshockwave give Specials9 pickaxe 1",
                "place Specials9 360 40 -360 OBSIDIAN", "place Specials9 361 40 -360 STONE", "break Specials9 360 40 -360");
        World world = Bukkit.getWorlds().get(0);
        assertEquals(Material.AIR, world.getBlockAt(360, 40, -360).getType());
        assertEquals(Material.AIR, world.getBlockAt(361, 40, -360).getType());
    }

    @Test
    void anInfiniteBucketIsChargedAndRefilledWhenEmptied() {
        // The bucket is used on block 330 3 -330 with $5000 in the account; "eco give 0" adds
        // nothing and only prints the balance, which must show 5000 − 4650 = 350 charged.
        List<String> out = TestServer.perform("join Specials6", "console: op Specials6", "console: eco set Specials6 5000", "Specials6: /infinitebucket give Specials6 water",
                "interact Specials6 330 3 -330", "tick 5", "inv Specials6", "console: eco give Specials6 0");
        assertTrue(out.contains("  0: WATER_BUCKET x1 \"Infinite Water Bucket\" | This bucket will never go empty. | Charges every time you use it."), String.join("\n", out));
        assertTrue(out.contains("[server] Specials6 now has $4650.0."), String.join("\n", out));
    }

    @Test
    void aThrownCreeperExplodesWhereItLands() {
        // The player stands at 340 4 -340 and the stone sits six blocks along Z at 340 5 -334;
        // using the item throws the creeper, and after 20 ticks the stone must be gone.
        TestServer.perform("join Specials7", "console: op Specials7", "Specials7: /throwablecreepers give Specials7 1", "move Specials7 340 4 -340",
                "place Specials7 340 5 -334 STONE", "interact Specials7", "tick 20");
        assertEquals(Material.AIR, Bukkit.getWorlds().get(0).getBlockAt(340, 5, -334).getType());
    }

    @Test
    void aChargedCreeperEggSpawnsAChargedCreeper() {
        // The egg is used on the stone at 320 40 -320, and the creeper is expected one block above
        // it, at Y 41.
        TestServer.perform("join Specials5", "console: op Specials5", "Specials5: /chargedcreeperegg give Specials5 1",
                "place Specials5 320 40 -320 STONE", "interact Specials5 320 40 -320");
        World world = Bukkit.getWorlds().get(0);
        // isPowered is true only for a charged creeper, and the creeper must also stand in that
        // exact block.
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Creeper && ((Creeper) e).isPowered()
                && e.getLocation().getBlockX() == 320 && e.getLocation().getBlockY() == 41 && e.getLocation().getBlockZ() == -320));
    }
}
