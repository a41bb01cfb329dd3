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
        assertTrue(has(out, "SKULL_ITEM x1 \"Coal Minion I\""), String.join("\n", out));
    }

    @Test
    void adminGivesAMinion() {
        List<String> out = TestServer.perform("join Minions2", "console: op Minions2", "Minions2: /adminminion give Minions2 coal 1", "inv Minions2");
        assertTrue(out.contains("[Minions2] (!)  You gave Minions2 a minion."), String.join("\n", out));
        assertTrue(has(out, "0: SKULL_ITEM x1 \"Coal Minion I\" | Place this minion and it will start"), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
