/*
 * Checks boss totems: the admin command gives totems of a type and lists the valid types for an
 * unknown one, and using a totem on air is refused with either of two messages and opens no menu.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BossTotemTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BossesTotemModule");
    }

    /**
     * Fails with the missing line followed by the whole output.
     */
    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesTotems() {
        List<String> out = TestServer.perform("join Totem1", "console: op Totem1", "Totem1: /admintotems give Totem1 NORMAL_TIER_1 2", "inv Totem1");
        expect(out, "[Totem1] (!) Given 2 normal_tier_1 totem(s) to Totem1.");
        // Any slot holding two of an item counts, since the test fixes neither the slot nor the
        // totem's item type.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\s+\\d+: .* x2 .*")), String.join("\n", out));
    }

    @Test
    void unknownTotemTypeListsTheTypes() {
        List<String> out = TestServer.perform("join Totem2", "console: op Totem2", "Totem2: /admintotems give Totem2 foo 1");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Totem2] (!) Not a valid totem type, use; ") && l.contains("NORMAL_TIER_1")), String.join("\n", out));
    }

    @Test
    void totemInTheAirIsRefused() {
        // Clicking air: refused as outside the boss world, or (when the bosses module runs boss logic) as no place for it.
        List<String> out = TestServer.perform("join Totem3", "console: op Totem3", "Totem3: /admintotems give Totem3 NORMAL_TIER_1 1", "interact Totem3 10 63 10");
        assertTrue(out.contains("[Totem3] (!) You can only use Boss Totems in the Boss World.") || out.contains("[Totem3] (!) You can not place a Boss Totem here."),
                String.join("\n", out));
        // A refused totem must not open any inventory.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Totem3] (inventory)")), String.join("\n", out));
    }
}
