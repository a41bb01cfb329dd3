/*
 * Checks that the admin addloc command stores the operator's current location for the voucher
 * "test" and reports it as a string that starts with "world;". Only the prefix is matched, because
 * the coordinates depend on where the player joined.
 */
package net.syneren.common.modules.modules.specialvoucher;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SpecialVoucherModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpecialVoucherModule");
    }

    @Test
    void adminAddsARedeemLocation() {
        List<String> out = TestServer.perform("join Voucher1", "console: op Voucher1", "Voucher1: /adminspecialvoucher addloc test");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Voucher1] Added location to test at loc: world;")), String.join("\n", out));
    }
}
