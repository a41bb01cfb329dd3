/*
 * Tests the minions module: the shop listing, admin giving of minions and fuel, turning a placed
 * minion item into a minion, refusal of unknown names, and the fragment combiner. The combiner
 * test also needs FragmentsModule, because the coal fragments come from its configuration. Output
 * is checked either as whole lines or through the substring helper.
 */
package net.syneren.common.modules.modules.minions;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MinionsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MinionsModule");
    }

    @Test
    void shopListsMinions() {
        List<String> out = TestServer.perform("join Minions1", "console: op Minions1", "Minions1: /minionshop");
        assertTrue(out.contains("[Minions1] (inventory) Minion - Shop"), String.join("\n", out));
        // every minion and block fragment of the shipped fragments config
        for (String item : new String[]{"Coal", "Iron", "Gold", "Emerald", "Diamond", "Wheat", "Carrot", "Potato", "Melon", "Pumpkin"}) {
            // The failure message names the missing minion and then shows the whole output.
            assertTrue(has(out, "SKULL_ITEM x1 \"" + item + " Minion I\""), item + " not in:\n" + String.join("\n", out));
        }
        // The block fragment is shown in slot 42 at a price of 160 Enchanted Pumpkin.
        assertTrue(has(out, "42: JACK_O_LANTERN x1 \"Enchanted Jack o'Lantern\" |  |   * Price : 160 x Enchanted Pumpkin"), String.join("\n", out));
    }

    @Test
    void adminGivesAMinion() {
        List<String> out = TestServer.perform("join Minions2", "console: op Minions2", "Minions2: /adminminion give Minions2 coal 1", "inv Minions2");
        // The message carries two spaces after "(!)", so the whole-line match must keep them.
        assertTrue(out.contains("[Minions2] (!)  You gave Minions2 a minion."), String.join("\n", out));
        assertTrue(has(out, "0: SKULL_ITEM x1 \"Coal Minion I\" | Place this minion and it will start"), String.join("\n", out));
    }

    @Test
    void placedMinionItemBecomesAMinion() {
        List<String> out = TestServer.perform("join Minions3", "console: op Minions3", "Minions3: /adminminion give Minions3 coal 1",
                "place Minions3 7200 64 7200 STONE");
        assertTrue(out.contains("[Minions3] (!) Successfully placed Coal minion."), String.join("\n", out));
    }

    @Test
    void adminGivesFuel() {
        List<String> out = TestServer.perform("join Minions4", "console: op Minions4", "Minions4: /adminminion givefuel Minions4 rare 2", "inv Minions4");
        assertTrue(out.contains("[Minions4] (!)  You gave Minions4 2x Rare fuel item(s)."), String.join("\n", out));
        assertTrue(has(out, "x2 \"Rare"), String.join("\n", out));
    }

    @Test
    void adminGiveNeedsAKnownTypeAndFuel() {
        // "coal" names a minion type but not a fuel type, so givefuel refuses it just as give
        // refuses "nosuch".
        List<String> out = TestServer.perform("join Minions5", "console: op Minions5", "Minions5: /adminminion give Minions5 nosuch 1",
                "Minions5: /adminminion givefuel Minions5 coal 1");
        assertTrue(out.contains("[Minions5] (!) Can not found minion type 'nosuch'"), String.join("\n", out));
        assertTrue(out.contains("[Minions5] (!) Can not found fuel type 'coal'"), String.join("\n", out));
    }

    @Test
    void fragmentCombinerTurns160FragmentsIntoTheirBlock() throws Exception {
        // the coal fragments and their block fragment ship in fragmentsmodule.yml
        TestServer.enableModule("FragmentsModule");
        TestServer.enableModule("MinionsModule");
        // Exactly 160 coal fragments become one Enchanted Coal Block. With 160 − 160 = 0 left
        // over, no "Enchanted Coal" line may remain.
        List<String> out = TestServer.perform("join Minions6", "console: op Minions6", "Minions6: /adminfragments give Minions6 coal 160",
                "Minions6: /fragmentcombiner", "inv Minions6");
        assertTrue(out.contains("[Minions6] (!) All the available items has been combined to blocks!"), String.join("\n", out));
        // The regex accepts any slot number, because the slot the block lands in is not fixed.
        assertTrue(out.stream().anyMatch(l -> l.matches("  \\d+: COAL_BLOCK x1 \"Enchanted Coal Block\"")), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.contains("\"Enchanted Coal\"")), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
