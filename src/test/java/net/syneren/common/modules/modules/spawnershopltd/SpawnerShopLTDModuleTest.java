/*
 * Tests the limited spawner shop, where a locked spawner's slot collects money that players type
 * into chat and an unlocked spawner can be bought. Clicking the locked slot 15 brings up a prompt,
 * and the player's next chat line is taken as the amount. The deposits add up to a total that the
 * slot shows when the menu opens again. The buying test finds an unlocked slot from the menu
 * output instead of using a fixed slot.
 */
package net.syneren.common.modules.modules.spawnershopltd;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SpawnerShopLTDModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpawnerShopLTDModule");
    }

    @Test
    void playersFundALockedSpawnerTogether() {
        // "Shopltd1: 100" is a plain chat line, not a command, and it answers the deposit prompt;
        // opening the shop again prints the slot a second time.
        List<String> out = TestServer.perform("join Shopltd1", "console: op Shopltd1", "Shopltd1: /spawnershop", "click Shopltd1 15",
                "Shopltd1: 100", "Shopltd1: /spawnershop");
        assertTrue(out.contains("[Shopltd1] (inventory) Spawner Shop"), String.join("\n", out));
        assertTrue(out.contains("[Shopltd1] (!) Please enter the amount of money you would like to deposit for this spawner."), String.join("\n", out));
        assertTrue(out.contains("[Shopltd1] (!) You successfully deposited $100 for this spawner."), String.join("\n", out));
        // the slot shows more money collected when the menu opens again
        assertTrue(out.stream().filter(line -> line.startsWith("  15: STAINED_GLASS_PANE x1 \"??? Spawner\"")).distinct().count() == 2, String.join("\n", out));
    }

    @Test
    void aSecondClickOnTheLockedSlotStillTakesOneDeposit() {
        // The slot is clicked twice, with the menu reopened in between, yet the single answer "1"
        // must produce only one deposit; the $1000 balance covers it.
        List<String> out = TestServer.perform("join Shopltd4", "console: op Shopltd4", "console: eco set Shopltd4 1000", "Shopltd4: /spawnershop",
                "click Shopltd4 15", "Shopltd4: /spawnershop", "click Shopltd4 15", "Shopltd4: 1");
        // Checking for exactly 1 fails both when no deposit happens and when the deposit is
        // counted twice.
        assertTrue(out.stream().filter(line -> line.equals("[Shopltd4] (!) You successfully deposited $1 for this spawner.")).count() == 1, String.join("\n", out));
    }

    @Test
    void aDepositMustBeAPositiveNumber() {
        // "lots" is not a number, so the prompt rejects it.
        List<String> out = TestServer.perform("join Shopltd2", "console: op Shopltd2", "Shopltd2: /spawnershop", "click Shopltd2 15", "Shopltd2: lots");
        assertTrue(out.contains("[Shopltd2] (!) You must enter a valid amount."), String.join("\n", out));
    }

    @Test
    void playerBuysAnUnlockedSpawner() {
        List<String> shop = TestServer.perform("join Shopltd3", "console: op Shopltd3", "console: eco set Shopltd3 10000000", "Shopltd3: /spawnershop");
        // The slot number is read from the first unlocked spawner line, so "  12: MOB_SPAWNER x1
        // ... UNLOCKED" gives "12"; get() fails the test if no spawner is unlocked.
        String slot = shop.stream().filter(l -> l.matches("  \\d+: MOB_SPAWNER x1 .*UNLOCKED")).findFirst().get().trim().split(":")[0];
        // After the unlocked slot is clicked, slot 11 of the menu that opens is clicked, and then
        // the inventory is printed.
        List<String> out = TestServer.perform("click Shopltd3 " + slot, "click Shopltd3 11", "close Shopltd3", "inv Shopltd3");
        // lastIndexOf starts the search at the final inventory dump, so spawner lines in the
        // earlier shop listing can't satisfy the check.
        List<String> inventory = out.subList(out.lastIndexOf("[Shopltd3] (inventory) container.inventory"), out.size());
        assertTrue(inventory.stream().anyMatch(l -> l.matches("  \\d+: MOB_SPAWNER x1 .*")), String.join("\n", out));
    }
}
