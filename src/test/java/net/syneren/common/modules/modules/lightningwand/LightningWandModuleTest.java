/*
 * Checks the admin command that hands out lightning wands. A valid give reports the uses and the
 * chance as a percentage, and it adds a stick named Lightning Wand with both values in its lore. A
 * non-numeric uses argument is refused.
 */
package net.syneren.common.modules.modules.lightningwand;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class LightningWandModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("LightningWandModule");
    }

    @Test
    void adminGivesAWand() {
        List<String> out = TestServer.perform("join Lwand1", "console: op Lwand1", "Lwand1: /adminlightningwand give Lwand1 5 50", "inv Lwand1");
        assertTrue(out.contains("[Lwand1] (!) You gave Lwand1 1x lightning wand with 5 uses and chance 50.0%."), String.join("\n", out));
        assertTrue(has(out, ": STICK x1 \"Lightning Wand\" | Uses remaining: 5 | Spawner Drop Chance: 50.0%"), String.join("\n", out));
    }

    @Test
    void usesMustBeANumber() {
        List<String> out = TestServer.perform("join Lwand2", "console: op Lwand2", "Lwand2: /adminlightningwand give Lwand2 x 50");
        assertTrue(out.contains("[Lwand2] Wrong amount of uses"), String.join("\n", out));
    }

    /**
     * True when any output line contains the text anywhere, so the slot number that comes before
     * it does not matter.
     */
    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
