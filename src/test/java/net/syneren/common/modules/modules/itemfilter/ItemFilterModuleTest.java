/*
 * Drives the item filter module through the test server's scripted commands and checks the chat
 * and inventory lines it prints back. One test toggles the filter twice and expects the enabled
 * notice and then the disabled notice. The other opens the edit menu and clicks the Equipment
 * category to reach that category's own menu.
 */
package net.syneren.common.modules.modules.itemfilter;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemFilterModuleTest {

    @Test
    void toggleSwitchesTheFilter() {
        TestServer.enableModule("ItemFilterModule");
        List<String> out = TestServer.perform("join Filter1", "console: op Filter1", "Filter1: /itemfilter toggle");
        assertTrue(out.contains("[Filter1] (!) Item Filter enabled."), String.join("\n", out));
        // The same player toggles a second time, so the state left by the first toggle must flip
        // back.
        out = TestServer.perform("Filter1: /itemfilter toggle");
        assertTrue(out.contains("[Filter1] (!) Item Filter disabled."), String.join("\n", out));
    }

    @Test
    void editShowsTheCategoriesAndTheirItems() {
        TestServer.enableModule("ItemFilterModule");
        List<String> out = TestServer.perform("join Filter2", "console: op Filter2", "Filter2: /itemfilter edit");
        assertTrue(out.contains("  11: DIAMOND_CHESTPLATE x1 \"Equipment\" | Click to view category items."), String.join("\n", out));
        // Slot 11 is where the edit menu listed Equipment, so this click opens that category's
        // item menu.
        out = TestServer.perform("click Filter2 11");
        assertTrue(out.contains("[Filter2] (inventory) Item Filter: Equipment"), String.join("\n", out));
        assertTrue(out.contains("  0: IRON_HELMET x1 \"Iron Helmet\" | Click to pick this up."), String.join("\n", out));
    }
}
