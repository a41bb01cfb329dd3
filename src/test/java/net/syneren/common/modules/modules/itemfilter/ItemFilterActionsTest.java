/*
 * Checks pickups while the item filter is on. An item not chosen in the filter stays on the
 * ground, and it is picked up once chosen in the edit menu. A choice made in one category does not
 * match an item at the same position in another category.
 */
package net.syneren.common.modules.modules.itemfilter;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemFilterActionsTest {

    @Test
    void anActiveFilterLeavesUnchosenItemsOnTheGround() {
        // the helmet is dropped two blocks ahead (the player faces +z) and picked up standing on it
        List<String> out = TestServer.perform("join FilterAct1", "console: op FilterAct1", "move FilterAct1 300 64 300", "FilterAct1: /itemfilter toggle",
                "hold FilterAct1 IRON_HELMET", "drop FilterAct1", "move FilterAct1 300 64 302", "tick 50", "inv FilterAct1");
        // Right after the toggle, no item is chosen, so the helmet is still not picked up after 50
        // ticks of standing on it.
        assertTrue(out.contains("[FilterAct1] (!) Item Filter enabled."), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  ") && l.contains("IRON_HELMET")), String.join("\n", out));
        // In the editor, slot 11 opens the category whose item 0 is the helmet. Once the menu
        // closes, the helmet still lying there is picked up into slot 0.
        out = TestServer.perform("FilterAct1: /itemfilter edit", "click FilterAct1 11", "click FilterAct1 0", "close FilterAct1", "tick 5", "inv FilterAct1");
        assertTrue(out.contains("  0: IRON_HELMET x1"), String.join("\n", out));
    }

    @Test
    void anItemIsLookedUpInItsOwnCategoryOnly() {
        // the chestplate is item 1 of Equipment (left off), the book item 1 of Specialty (switched on)
        TestServer.perform("join FilterAct2", "console: op FilterAct2", "move FilterAct2 320 64 300", "FilterAct2: /itemfilter toggle",
                "FilterAct2: /itemfilter edit", "click FilterAct2 15", "click FilterAct2 1", "close FilterAct2", "tick 5");
        List<String> out = TestServer.perform("hold FilterAct2 IRON_CHESTPLATE", "drop FilterAct2", "hold FilterAct2 BOOK", "drop FilterAct2",
                "move FilterAct2 320 64 302", "tick 50", "inv FilterAct2");
        // Only the book is picked up; if choices were matched by position alone, the chestplate at
        // the same index would be taken too.
        assertTrue(out.contains("  0: BOOK x1"), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  ") && l.contains("IRON_CHESTPLATE")), String.join("\n", out));
    }
}
