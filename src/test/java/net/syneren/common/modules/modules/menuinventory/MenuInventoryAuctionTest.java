/*
 * Checks that the auction house refuses the menu watch. Slot 8 is selected, /ah sell 100 gets the
 * refusal line, and inv then shows the watch still in slot 8.
 */
package net.syneren.common.modules.modules.menuinventory;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuInventoryAuctionTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MenuInventoryModule");
    }

    @Test
    void theMenuItemCannotBeSoldOnTheAuctionHouse() {
        List<String> out = TestServer.perform("join MenuinvAh1", "slot MenuinvAh1 8", "MenuinvAh1: /ah sell 100", "inv MenuinvAh1");
        assertTrue(out.contains("[MenuinvAh1] (!) This item can not be sold."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  8: WATCH x1")), String.join("\n", out));
    }
}
