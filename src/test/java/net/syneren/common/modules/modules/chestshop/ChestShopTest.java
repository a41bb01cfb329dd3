/*
 * Tests the chest shop module's browse menu, the admin's advertisement coin, and a coin used on a
 * sign shop the player writes himself. The third test builds a shop sign at 620 64 620 and
 * advertises it. It then searches the browse menu twice, tries the coin again and asks for the
 * debug count. Finally it removes the sign before its asserts, so other tests see an empty browse
 * menu again.
 */
package net.syneren.common.modules.modules.chestshop;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChestShopTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChestShopModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void browseMenuShowsNoShops() {
        List<String> out = TestServer.perform("join Shop1", "console: op Shop1", "Shop1: /chestshops");
        expect(out, "[Shop1] (inventory) Player Shops");
        // Passes only while no shop exists in the world, which is why the sign test removes its
        // sign.
        assertTrue(out.stream().anyMatch(l -> l.contains("\"No shops found\"")), String.join("\n", out));
    }

    @Test
    void adminGivesAnAdvertisementCoin() {
        List<String> out = TestServer.perform("join Shop2", "console: op Shop2", "Shop2: /adminchestshop givecoin Shop2 10", "inv Shop2");
        expect(out, "[Shop2] (!) You gave Shop2 an advertisement coin with the length of 10 minutes.");
    }

    @Test
    void coinAdvertisesTheOwnersShop() {
        // The owner writes his shop sign.
        TestServer.perform("join Shop3", "console: op Shop3", "Shop3: /adminchestshop givecoin Shop3 10", "place Shop3 620 64 620 SIGN_POST",
                "sign Shop3 620 64 620 Shop3|1|B 10|Stone");
        // The block is fetched here so the sign can be set to air once the session ends, before
        // any assert can fail.
        Block block = Bukkit.getWorlds().get(0).getBlockAt(620, 64, 620);
        // Shift-clicking the filter (slot 48) asks for a search word in chat.
        // He looks straight at it, as a shop sign is used only then.
        List<String> out = TestServer.perform("move Shop3 620 63 618", "interact Shop3 620 64 620", "Shop3: /chestshops", "click Shop3 48 shift", "Shop3: stone", "close Shop3",
                "Shop3: /chestshops", "click Shop3 48 shift", "Shop3: dirt", "interact Shop3 620 64 620", "Shop3: /adminchestshop debug");
        // Other tests expect no shop to browse: the sign goes again.
        block.setType(Material.AIR);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Shop3] (!) This shop is now advertised for ")), String.join("\n", out));
        // The shop's category appears in more than one menu opened in this session, so the count
        // is at least two rather than exact.
        assertTrue(out.stream().filter(l -> l.contains("STONE x1 \"Stone Shops\"")).count() >= 2, String.join("\n", out));
        assertTrue(out.contains("[Shop3] (!) No available shops found with the given search query."), String.join("\n", out));
        // The coin is used up: a second click finds none.
        assertTrue(out.contains("[Shop3] (!) You do not have any Advertisement Coins in your inventory."), String.join("\n", out));
        // The debug line must report a positive number of loaded shops; the pattern rejects 0 and
        // numbers with a leading zero.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Shop3\\] There are [1-9][0-9]* Chest Shops loaded\\.")), String.join("\n", out));
    }
}
