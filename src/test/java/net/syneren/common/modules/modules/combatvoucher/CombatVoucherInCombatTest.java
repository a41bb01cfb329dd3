/*
 * Checks vouchers used while a player is combat tagged. A voucher that is blocked in combat is
 * refused until the tag runs out, while other vouchers are redeemed at once. Each test joins two
 * players, has one hit the other by entity id, then gives a voucher from the console and uses it.
 */
package net.syneren.common.modules.modules.combatvoucher;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CombatVoucherInCombatTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CombatVoucherModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void blockedVoucherWaitsUntilTheCombatTagExpires() {
        TestServer.perform("join CVoucher2", "join CVoucher3");
        // The entity id exists only once the player has joined, so the joins run in their own
        // perform call before the hit is scripted.
        int target = Bukkit.getPlayerExact("CVoucher3").getEntityId();
        List<String> out = TestServer.perform("hit CVoucher2 " + target, "console: voucher give CVoucher2 Lordkit 2", "interact CVoucher2");
        expect(out, "[CVoucher2] You are now in combat with CVoucher3.");
        expect(out, "[CVoucher2] ► You can not use this item in combat.");
        // The refusal alone is not enough: the test also checks that no redeem message slipped
        // through alongside it.
        assertFalse(out.contains("[CVoucher2] You redeemed the Lordkit voucher."), String.join("\n", out));

        // Ticking the server lets the combat tag run out, and the same voucher is then redeemed on
        // the next use.
        out = TestServer.perform("tick 300", "interact CVoucher2");
        expect(out, "[CVoucher2] You redeemed the Lordkit voucher.");
    }

    @Test
    void otherVouchersStayUsableInCombat() {
        TestServer.perform("join CVoucher4", "join CVoucher5");
        int target = Bukkit.getPlayerExact("CVoucher4").getEntityId();
        // Here CVoucher5 hits CVoucher4, yet the voucher user is the one told they are in combat,
        // so the player who is hit is tagged as well.
        List<String> out = TestServer.perform("hit CVoucher5 " + target, "console: voucher give CVoucher4 Money", "interact CVoucher4");
        expect(out, "[CVoucher4] You are now in combat with CVoucher5.");
        expect(out, "[CVoucher4] You redeemed the Money voucher.");
    }
}
