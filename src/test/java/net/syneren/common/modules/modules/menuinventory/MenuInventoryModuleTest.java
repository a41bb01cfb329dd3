/*
 * Checks that a joining player receives the menu watch in slot 8. The inv line is compared whole,
 * with name and lore. In that line the lore lines are separated by " | ", and an empty lore line
 * shows as "|  |".
 */
package net.syneren.common.modules.modules.menuinventory;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuInventoryModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MenuInventoryModule");
    }

    @Test
    void joiningPlayerGetsTheMenuItem() {
        List<String> out = TestServer.perform("join Menuinv1", "inv Menuinv1");
        assertTrue(out.contains("  8: WATCH x1 \"Menu (Right Click)\" | View all of your SkyBlock | progress, including your Skills, | Collections, Recipes, and more! |  | Click to open!"), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
