package net.syneren.common.modules.modules.sandbot;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SandBotModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SandBotModule");
    }

    @Test
    void adminGivesASandBot() {
        // "basic" is not a configured type, so the first give must answer with the list of types.
        // The second give uses "normal", which is on that list.
        List<String> out = TestServer.perform("join Sandbot1", "console: op Sandbot1", "Sandbot1: /adminsandbot givebot Sandbot1 basic",
                "Sandbot1: /adminsandbot givebot Sandbot1 normal", "inv Sandbot1");
        assertTrue(out.contains("[Sandbot1] (!) Invalid SandBot type. Available types:"), String.join("\n", out));
        assertTrue(out.contains("[Sandbot1]  - normal"), String.join("\n", out));
        assertTrue(out.contains("[Sandbot1] (!) You gave Sandbot1 1 Sand Bot Sand Bot"), String.join("\n", out));
        // The given bot shows up as a skull item named "Sand Bot" in the first slot.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: SKULL_ITEM x1 \"Sand Bot\"")), String.join("\n", out));
    }

    @Test
    void eachBotMenuItemHasItsOwnLore() {
        // The bot must be placed on land the player's own faction has claimed. Each test uses its
        // own far-off coordinates so the claims never overlap. The hand is emptied before the
        // give, and the interact targets the block under the player's feet (y 3 under y 4).
        List<String> out = TestServer.perform("join Sandbot2", "console: op Sandbot2", "move Sandbot2 5208 4 5208", "Sandbot2: /f create sandbotf2",
                "Sandbot2: /f claim", "hold Sandbot2 AIR", "Sandbot2: /adminsandbot givebot Sandbot2 normal 1", "interact Sandbot2 5208 3 5208",
                "Sandbot2: /f sandbots", "click Sandbot2 0");
        // Clicking the placed bot in the /f sandbots menu (slot 0) opens a view whose slot 14
        // shows lore for that bot's own type.
        assertTrue(out.contains("  14: SKULL_ITEM x1 \"Sand Bot Info\" |  |  ▪ Radius: 12 |  ▪ Spawns underneath: Sandstone"), String.join("\n", out));
    }

    @Test
    void unclaimingOrDisbandingGivesThePlacedBotsBack() {
        List<String> out = TestServer.perform("join Sandbot3", "console: op Sandbot3", "move Sandbot3 5408 4 5408", "Sandbot3: /f create sandbotf3",
                "Sandbot3: /f claim", "hold Sandbot3 AIR", "Sandbot3: /adminsandbot givebot Sandbot3 normal 1", "interact Sandbot3 5408 3 5408", "inv Sandbot3");
        // Placing the bot takes it out of the inventory.
        assertFalse(hasBot(out), String.join("\n", out));
        // Unclaiming the land must hand the placed bot back to the player.
        out = TestServer.perform("Sandbot3: /f unclaim", "inv Sandbot3");
        assertTrue(hasBot(out), String.join("\n", out));
        out = TestServer.perform("Sandbot3: /f claim", "interact Sandbot3 5408 3 5408", "inv Sandbot3");
        assertFalse(hasBot(out), String.join("\n", out));
        // Disbanding the faction must hand the placed bot back the same way unclaiming does.
        out = TestServer.perform("Sandbot3: /f disband", "inv Sandbot3");
        assertTrue(hasBot(out), String.join("\n", out));
    }

    /**
     * Only the first slot is checked, which is where the bot lands in this player's otherwise
     * empty inventory.
     */
    private static boolean hasBot(List<String> out) {
        return out.stream().anyMatch(line -> line.startsWith("  0: SKULL_ITEM x1 \"Sand Bot\""));
    }
}
