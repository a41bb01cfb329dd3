/*
 * Checks that an opped player's reload command for the combat voucher module answers with the
 * success message. The module is enabled inside the test, so no class setup is needed.
 */
package net.syneren.common.modules.modules.combatvoucher;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CombatVoucherTest {

    @Test
    void adminReloadsTheConfig() {
        TestServer.enableModule("CombatVoucherModule");
        List<String> out = TestServer.perform("join Voucher1", "console: op Voucher1", "Voucher1: /combatvouchermodule reload");
        assertTrue(out.contains("[Voucher1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
