/*
 * Drives the fairy menu and items. Each test first removes the fairy it uses, so the fairy starts
 * out locked, then unlocks, gives or clicks. The tests check activating an unlocked fairy from
 * /fairy, refusals for an unknown name and for a fairy the player does not own, that a fairy jar
 * is used up whatever the taming outcome, and that an active fairy gives a SPEED effect.
 */
package net.syneren.common.modules.modules.fairies;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FairyModuleTest {

    @Test
    void unlockedFairyIsActivatedFromTheMenu() {
        TestServer.enableModule("FairyModule");
        List<String> out = TestServer.perform("join Fairy1", "console: op Fairy1", "Fairy1: /adminfairy removefairy Fairy1 Virtue", "Fairy1: /adminfairy unlockfairy Fairy1 Virtue", "Fairy1: /fairy");
        assertTrue(out.contains("[Fairy1] (!) Fairy1 unlocked fairy Virtue"), String.join("\n", out));
        // Slot 1 shows Virtue, and its line must mark it as unlocked before the click.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  1: STAINED_GLASS_PANE x1 \"Fairy of Virtue\"") && line.contains("UNLOCKED")), String.join("\n", out));
        out = TestServer.perform("click Fairy1 1");
        assertTrue(out.contains("[Fairy1] (!) Fairy of Virtue is now flying above you."), String.join("\n", out));
    }

    @Test
    void lockedOrUnknownFairiesAreRefused() {
        TestServer.enableModule("FairyModule");
        // "Nope" matches no fairy. Life has just been removed, and the click on slot 2 is the one
        // refused as not owned.
        List<String> out = TestServer.perform("join Fairy2", "console: op Fairy2", "Fairy2: /adminfairy removefairy Fairy2 Life", "Fairy2: /adminfairy unlockfairy Fairy2 Nope", "Fairy2: /fairy", "click Fairy2 2");
        assertTrue(out.contains("[Fairy2] (!) Fairy not found."), String.join("\n", out));
        assertTrue(out.contains("[Fairy2] (!) You do not own this fairy."), String.join("\n", out));
    }

    @Test
    void jarIsUsedUpWhenTheFairyIsTamedOrGetsAway() {
        TestServer.enableModule("FairyModule");
        List<String> out = TestServer.perform("join Fairy3", "console: op Fairy3", "Fairy3: /adminfairy removefairy Fairy3 Hope", "Fairy3: /adminfairy give Fairy3 Hope 1",
                "interact Fairy3", "inv Fairy3");
        // Taming can end either way, so both messages are accepted.
        assertTrue(out.contains("[Fairy3] (!) You tried to tame the Fairy, but it got away!") || out.contains("[Fairy3] (!) You have tamed Fairy of Hope. Type /fairy."), String.join("\n", out));
        // In either outcome, no inventory line may still name a jar.
        assertTrue(out.stream().noneMatch(line -> line.contains("in a jar\"")), String.join("\n", out));
    }

    @Test
    void activeFairyGivesItsBuff() {
        TestServer.enableModule("FairyModule");
        List<String> out = TestServer.perform("join Fairy4", "console: op Fairy4", "Fairy4: /adminfairy removefairy Fairy4 Quickness", "Fairy4: /adminfairy unlockfairy Fairy4 Quickness",
                "Fairy4: /fairy", "click Fairy4 4", "tick 5", "effects Fairy4");
        // tick 5 lets the effect apply before effects lists it, and only the effect's type is
        // checked.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Fairy4] (effect) SPEED ")), String.join("\n", out));
    }
}
