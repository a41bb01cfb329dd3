/*
 * Checks that clicking a placed ender chest while the module is enabled is answered with the
 * vaults-disabled message.
 */
package net.syneren.common.modules.modules.noechest;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class NoEchestModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("NoEchestModule");
    }

    @Test
    void enderChestCannotBeOpened() {
        // The chest is placed and clicked at the same block, and only the reply message is
        // checked.
        List<String> out = TestServer.perform("join Noechest1", "place Noechest1 40 64 40 ENDER_CHEST", "interact Noechest1 40 64 40");
        assertTrue(out.contains("[Noechest1] (!) Vaults are currently disabled. Please try again later."), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
