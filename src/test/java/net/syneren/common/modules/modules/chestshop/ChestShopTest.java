package net.syneren.common.modules.modules.chestshop;

import java.util.List;

import net.syneren.common.TestServer;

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
        assertTrue(out.stream().anyMatch(l -> l.contains("\"No shops found\"")), String.join("\n", out));
    }

    @Test
    void adminGivesAnAdvertisementCoin() {
        List<String> out = TestServer.perform("join Shop2", "console: op Shop2", "Shop2: /adminchestshop givecoin Shop2 10", "inv Shop2");
        expect(out, "[Shop2] (!) You gave Shop2 an advertisement coin with the length of 10 minutes.");
    }
}
