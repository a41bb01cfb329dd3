/*
 * Tests the spawner shop menu, the spawner level rankup, and buying until the money runs out, by
 * clicking inventory slots and matching the slot lines that get printed. Money is matched with
 * regular expressions that accept both the full and the shortened format, because the player's
 * formatting setting decides which one appears. The buying test takes a name from the clock
 * because purchases are kept in the database.
 */
package net.syneren.common.modules.modules.spawnershop;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SpawnerShopModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpawnerShopModule");
    }

    @Test
    void playerBrowsesTheSpawnerShop() {
        // Clicking slot 10 of the main menu opens the pig spawner submenu, whose title is checked
        // below.
        List<String> out = TestServer.perform("join Spawnershop1", "console: op Spawnershop1", "Spawnershop1: /spawnershop", "click Spawnershop1 10");
        // prices read "$50,000" or "$50k" as the player's money formatting setting says
        assertTrue(out.stream().anyMatch(line -> line.matches("  10: MOB_SPAWNER x1 \"Pig Spawner\" \\|  \\|   \\* Buy Price: \\$50(,000|k)/ea \\|  \\| UNLOCKED")), String.join("\n", out));
        // The cow spawner in slot 11 needs level 2, while a new player is at level 1, as the next
        // test shows.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: MOB_SPAWNER x1 \"Cow Spawner\"") && line.contains("You must be level 2")), String.join("\n", out));
        assertTrue(out.contains("[Spawnershop1] (inventory) Pig Spawners"), String.join("\n", out));
        // Slot 15 of the submenu offers a stack of 16 at $800,000, which is 16 × $50,000.
        assertTrue(out.stream().anyMatch(line -> line.matches("  15: MOB_SPAWNER x16 \"Pig Spawner\" \\|  \\|   \\* Buy Price: \\$800(,000|k)/ea \\| ")), String.join("\n", out));
    }

    @Test
    void spawnerLevelAndRankupWithoutMoney() {
        List<String> out = TestServer.perform("join Spawnershop2", "console: op Spawnershop2", "Spawnershop2: /spawnerlevel", "Spawnershop2: /rankup");
        assertTrue(out.contains("[Spawnershop2]  * You are currently: 1"), String.join("\n", out));
        // The group "(,500|\.5k)" accepts either "$7,500" or "$7.5k".
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Spawnershop2\\]  \\* Rankup Cost: \\$7(,500|\\.5k)")), String.join("\n", out));
        assertTrue(out.contains("[Spawnershop2] (!) You do not have enough money to rankup."), String.join("\n", out));
    }

    @Test
    void playerBuysASpawnerWhileHisMoneyLasts() {
        // a new buyer each run: purchases are counted in the database and can lock the spawner again
        String name = "Shopbuy" + System.currentTimeMillis() % 1_000_000;
        // With $60,000, one pig spawner at $50,000 leaves $10,000, so the repeated click on slot
        // 11 meets the not-enough-money reply, and the inventory ends with a single spawner in
        // slot 0.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: eco set " + name + " 60000",
                name + ": /spawnershop", "click " + name + " 10", "click " + name + " 11", "click " + name + " 11", "close " + name, "inv " + name);
        assertTrue(out.contains("[" + name + "] (!) You do not have enough money."), String.join("\n", out));
        assertTrue(out.contains("  0: MOB_SPAWNER x1 \"Pig Spawner\""), String.join("\n", out));
    }
}
