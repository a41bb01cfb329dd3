/*
 * Checks lucky blocks. With the basic lucky block's chance written as 100, breaking a chest placed
 * inside a registered mine pays out money, and the same break outside the mine pays nothing. The
 * admin debug command must also list the Basic type and its CHEST block.
 */
package net.syneren.common.modules.modules.luckyblocks;

import java.util.List;

import net.jartex.mines.JartexMinesAPI;
import net.jartex.mines.data.Mine;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LuckyBlocksModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // The server is booted first so a world exists to anchor the mine's corners before the
        // module is enabled.
        TestServer.boot();
        World world = Bukkit.getWorlds().get(0);
        // The mine covers x and z 8000 to 8020 at heights 0 to 255, so a chest at 8010 is inside
        // it and one at 8050 is outside.
        JartexMinesAPI.addMine(new Mine("luckymine", new Location(world, 8000, 0, 8000), new Location(world, 8020, 255, 8020)));
        TestServer.write("LuckyBlocksModule", "luckyblocks.basic.chance", 100);
        TestServer.enableModule("LuckyBlocksModule");
    }

    @Test
    void luckyBlockMinedInAMineGivesItsReward() {
        List<String> out = TestServer.perform("join Lucky2", "place Lucky2 8010 64 8010 CHEST", "break Lucky2 8010 64 8010");
        // The reward shows up as the economy's balance line for the player.
        assertTrue(out.contains("[server] Lucky2 now has $5000."), String.join("\n", out));
    }

    @Test
    void outsideAMineNothingHappens() {
        List<String> out = TestServer.perform("join Lucky3", "place Lucky3 8050 64 8010 CHEST", "break Lucky3 8050 64 8010");
        assertFalse(out.stream().anyMatch(l -> l.contains("Lucky3 now has")), String.join("\n", out));
    }

    @Test
    void adminListsLuckyBlocks() {
        List<String> out = TestServer.perform("join Lucky1", "console: op Lucky1", "Lucky1: /adminluckyblocks debug");
        assertTrue(out.contains("[Lucky1] Basic"), String.join("\n", out));
        assertTrue(out.contains("[Lucky1] CHEST"), String.join("\n", out));
    }
}
