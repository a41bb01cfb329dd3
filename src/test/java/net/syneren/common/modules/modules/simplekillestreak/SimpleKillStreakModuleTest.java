/*
 * Checks that a kill streak is announced on the third kill in a row and not before. One killer,
 * whose name is new on each run, kills three other players through kill commands built from their
 * entity ids.
 */
package net.syneren.common.modules.modules.simplekillestreak;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SimpleKillStreakModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SimpleKillStreakModule");
    }

    // a new killer each run: the streak is a stat kept in the database
    private static final String KILLER = "Streak" + System.currentTimeMillis() % 1_000_000;

    @Test
    void theThirdKillInARowIsAnnounced() {
        TestServer.perform("join " + KILLER, "join Streak2", "join Streak3", "join Streak4");
        // Two kills followed by 6 ticks let any announcement through; none may appear yet.
        List<String> out = TestServer.perform(kill("Streak2"), kill("Streak3"), "tick 6");
        assertFalse(out.stream().anyMatch(l -> l.contains("killstreak!")), String.join("\n", out));
        out = TestServer.perform(kill("Streak4"), "tick 6");
        // Streak2, one of the victims, also gets the broadcast, which names the killer and the
        // count 3.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Streak2] ") && l.contains(KILLER) && l.endsWith(" 3 killstreak!")), String.join("\n", out));
    }

    private static String kill(String victim) {
        // The victim's entity id is looked up when the command is built, so the victim must
        // already be online.
        return "kill " + Bukkit.getPlayerExact(victim).getEntityId() + " " + KILLER;
    }
}
