/*
 * Checks that an operator's reload command for the drop-confirm module reports success and that
 * none of its configured items fails to resolve to a material.
 */
package net.syneren.common.modules.modules.dropconfirm;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DropConfirmTest {

    @Test
    void adminReloadsTheConfirmItems() {
        TestServer.enableModule("DropConfirmModule");
        // The player is made operator from the console before the admin command runs in the same
        // script.
        List<String> out = TestServer.perform("join Drop1", "console: op Drop1", "Drop1: /admindropconfirm reload");
        assertTrue(out.contains("[Drop1] (!) Successfully reloaded config."), String.join("\n", out));
        // The confirm items are item ids, read through Essentials' item database.
        assertTrue(out.stream().noneMatch(l -> l.contains("Could not find material")), String.join("\n", out));
    }
}
