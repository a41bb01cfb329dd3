/*
 * Exercises the TNT wand command in three cases. An admin gives a wand with a use count, and a
 * non-numeric count is rejected. A wand used on a chest inside the player's claimed faction land
 * moves the chest's TNT into the faction bank.
 */
package net.syneren.common.modules.modules.tntwand;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TNTWandModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("TNTWandModule");
    }

    @Test
    void adminGivesATntWand() {
        List<String> out = TestServer.perform("join Tntwand1", "console: op Tntwand1", "Tntwand1: /tntwand give Tntwand1 4", "inv Tntwand1");
        assertTrue(out.contains("[Tntwand1] (!) You gave Tntwand1 1x tntwands with 4 uses."), String.join("\n", out));
        // Slot 0 of the printed inventory holds the given item, and its line must mention the 4
        // uses.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: ") && line.contains("4")), String.join("\n", out));
    }

    @Test
    void usesMustBeANumber() {
        List<String> out = TestServer.perform("join Tntwand2", "console: op Tntwand2", "Tntwand2: /tntwand give Tntwand2 abc");
        assertTrue(out.contains("[Tntwand2] Wrong amount of uses"), String.join("\n", out));
    }

    @Test
    void wandPutsAChestsTntInTheFactionBank() {
        // The faction is created and the land at 1400 65 1400 is claimed before the chest is
        // placed beside that spot, so the chest lies inside the claim.
        TestServer.perform("join Tntwand3", "console: op Tntwand3", "Tntwand3: /f create TntFac3", "move Tntwand3 1400 65 1400", "Tntwand3: /f claim",
                "place Tntwand3 1401 64 1400 CHEST");
        ((Chest) Bukkit.getWorlds().get(0).getBlockAt(1401, 64, 1400).getState()).getInventory().addItem(new ItemStack(Material.TNT, 64));
        // The wand is given only after the chest is filled through the Bukkit API, and the
        // interaction must report all 64 TNT put into the chest.
        List<String> out = TestServer.perform("Tntwand3: /tntwand give Tntwand3 4", "interact Tntwand3 1401 64 1400");
        assertTrue(out.contains("[Tntwand3] (!) Successfully added 64 to your factions TNT bank."), String.join("\n", out));
    }
}
