/*
 * Registers a mine region, sets the basic treasure chest chance to 100 with a reward command that
 * gives 7 souls, and enables the module. One test reloads the config. The other breaks a block in
 * the mine and expects a chest to take its place. It then checks that only the player who mined it
 * can open the chest, and that opening it runs the reward and removes the chest.
 */
package net.syneren.common.modules.modules.treasurechest;

import java.util.Collections;
import java.util.List;

import net.jartex.mines.JartexMinesAPI;
import net.jartex.mines.data.Mine;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TreasureChestModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // The server is booted here, before anything else, because the mine is built on the first
        // loaded world.
        TestServer.boot();
        World world = Bukkit.getWorlds().get(0);
        // The mine spans 8200 to 8220 on X and Z over the full height, so the block broken at 8210
        // 64 8210 lies inside it.
        JartexMinesAPI.addMine(new Mine("treasuremine", new Location(world, 8200, 0, 8200), new Location(world, 8220, 255, 8220)));
        // A chance of 100 is set so the test's single break is expected to yield a chest.
        TestServer.write("TreasureChestModule", "treasurechests.basic.chance", 100);
        TestServer.write("TreasureChestModule", "treasurechests.basic.items.1.commands", Collections.singletonList("[consolecommand] adminsouls give {player} 7"));
        TestServer.enableModule("TreasureChestModule");
    }

    @Test
    void adminReloadsTheConfig() {
        List<String> out = TestServer.perform("join Treasure1", "console: op Treasure1", "Treasure1: /admintreasure reload");
        assertTrue(out.contains("[Treasure1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void aChestFoundInAMineIsOpenedOnlyByItsMiner() {
        // Six ticks pass so the chest can appear before the block type is read.
        TestServer.perform("join Treasure2", "join Treasure3", "place Treasure2 8210 64 8210 STONE", "break Treasure2 8210 64 8210", "tick 6");
        World world = Bukkit.getWorlds().get(0);
        assertEquals(Material.CHEST, world.getBlockAt(8210, 64, 8210).getType());
        // Treasure3 tries first and is refused; only then does Treasure2 open the chest, after
        // which the block must be air again.
        List<String> out = TestServer.perform("interact Treasure3 8210 64 8210", "interact Treasure2 8210 64 8210");
        assertTrue(out.contains("[Treasure3] (!) You cannot open the treasure chest of Treasure2"), String.join("\n", out));
        assertTrue(out.contains("[Treasure2] (!) You have been given 7 Souls."), String.join("\n", out));
        assertEquals(Material.AIR, world.getBlockAt(8210, 64, 8210).getType());
    }
}
