/*
 * Checks that the menu watch, which a player gets in slot 8 on joining, cannot be dropped. No drop
 * line may appear, and slot 8 must still hold the watch afterwards. startsWith is used because the
 * lore follows the name on the same line.
 */
package net.syneren.common.modules.modules.menuinventory;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuInventoryActionsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MenuInventoryModule");
    }

    @Test
    void theMenuItemCannotBeDropped() {
        List<String> out = TestServer.perform("join MenuinvAct1", "drop MenuinvAct1 8", "inv MenuinvAct1");
        assertTrue(out.stream().noneMatch(l -> l.contains("MenuinvAct1 dropped")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  8: WATCH x1 \"Menu (Right Click)\"")), String.join("\n", out));
    }
}
