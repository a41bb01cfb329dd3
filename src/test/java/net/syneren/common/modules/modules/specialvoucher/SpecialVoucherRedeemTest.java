/*
 * Checks that a special voucher can be used only at a location registered for it. The test
 * registers the player's current spot and tries the voucher with no target and at 0 0 0, where it
 * must stay in the inventory. Then it uses the voucher on the registered block, where it must be
 * consumed.
 */
package net.syneren.common.modules.modules.specialvoucher;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpecialVoucherRedeemTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpecialVoucherModule");
    }

    @Test
    void voucherRedeemsOnlyAtItsLocation() {
        List<String> out = TestServer.perform("join SpecVoucher2", "console: op SpecVoucher2", "SpecVoucher2: /adminspecialvoucher addloc test");
        String added = out.stream().filter(l -> l.startsWith("[SpecVoucher2] Added location to test at loc: ")).findFirst().orElseThrow();
        // The reply ends with the location as world;x;y;z, so the text after the last space splits
        // into ["world", x, y, z], and indexes 1 to 3 hold the coordinates.
        String[] loc = added.substring(added.lastIndexOf(' ') + 1).split(";");

        // the default "test" special voucher is the vouchers plug-in's Fly voucher
        out = TestServer.perform("console: voucher give SpecVoucher2 Fly", "interact SpecVoucher2", "interact SpecVoucher2 0 0 0", "inv SpecVoucher2");
        // Neither the use with no target nor the use at 0 0 0 may consume the voucher.
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Fly Voucher\"")), "voucher was used:\n" + String.join("\n", out));

        // Each coordinate is parsed as a double and cast to int, so "12.7" becomes 12.
        out = TestServer.perform("interact SpecVoucher2 " + (int) Double.parseDouble(loc[1]) + " " + (int) Double.parseDouble(loc[2]) + " " + (int) Double.parseDouble(loc[3]), "inv SpecVoucher2");
        assertFalse(out.stream().anyMatch(l -> l.contains("\"Fly Voucher\"")), "voucher was not used:\n" + String.join("\n", out));
        assertFalse(out.stream().anyMatch(l -> l.contains("You redeemed")), String.join("\n", out));
    }
}
