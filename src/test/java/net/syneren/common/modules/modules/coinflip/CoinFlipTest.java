/*
 * Checks that the coin flip statistics command opens its inventory menu. The module is enabled
 * once for the class, and expect fails with the whole output so that a missing line can be found.
 */
package net.syneren.common.modules.modules.coinflip;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CoinFlipTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CoinFlipModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void statsMenuOpens() {
        List<String> out = TestServer.perform("join Flip1", "console: op Flip1", "Flip1: /coinflipstats");
        expect(out, "[Flip1] (inventory) Coin Flip Statistics");
    }
}
