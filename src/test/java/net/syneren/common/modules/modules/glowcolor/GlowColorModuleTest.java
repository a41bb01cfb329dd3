/*
 * Opens the glow colour menu as an opped player and checks its first and last colour slots. It
 * then checks that a player whose op is removed is refused when clicking a colour.
 */
package net.syneren.common.modules.modules.glowcolor;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GlowColorModuleTest {

    @Test
    void menuOffersEveryColourButNone() {
        TestServer.enableModule("GlowColorModule");
        List<String> out = TestServer.perform("join Glow1", "console: op Glow1", "Glow1: /glowcolor");
        assertTrue(out.contains("[Glow1] (inventory) Select your Glow Color"), String.join("\n", out));
        // Slots 0 to 15 make sixteen entries; only the two ends, Black and White, are checked.
        assertTrue(out.contains("  0: STAINED_GLASS x1 \"Black\""), String.join("\n", out));
        assertTrue(out.contains("  15: STAINED_GLASS x1 \"White\""), String.join("\n", out));
    }

    @Test
    void colourIsRefusedWithoutItsPermission() {
        TestServer.enableModule("GlowColorModule");
        // The permission is checked again on the click; choosing a colour itself needs glowing, which 1.8 does not have.
        List<String> out = TestServer.perform("join Glow2", "console: op Glow2", "Glow2: /glowcolor", "console: deop Glow2", "click Glow2 0");
        // Op is removed after the menu opens, so the menu was reached with permission but the
        // click is made without it.
        assertTrue(out.contains("[Glow2] (!) You cannot select this glow color."), String.join("\n", out));
    }
}
