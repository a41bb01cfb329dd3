/*
 * Drives the sand bot module end to end through TestServer scripts. Each test joins a fresh
 * player, makes them op, runs chat commands and simulated actions, and then searches the returned
 * output lines for chat messages, inventory listings or entity listings. The module is enabled
 * once before any test runs. Each test uses its own player name and its own spot (5208, 5408,
 * 5608), which keeps factions, claims and placed bots from one test away from the others.
 */
package net.syneren.common.modules.modules.sandbot;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SandBotModuleTest {

    /**
     * Runs once, before the first test, so every test sees the module enabled.
     */
    @BeforeAll
    static void enable() {
        TestServer.enableModule("SandBotModule");
    }

    @Test
    void adminGivesASandBot() {
        // The unknown type "basic" comes first, so the output must hold the error with its list of
        // types, including "normal". The "normal" request must then succeed and put the bot in the
        // first inventory slot. Every assertion passes the whole output as its failure message.
        List<String> out = TestServer.perform("join Sandbot1", "console: op Sandbot1", "Sandbot1: /adminsandbot givebot Sandbot1 basic",
                "Sandbot1: /adminsandbot givebot Sandbot1 normal", "inv Sandbot1");
        assertTrue(out.contains("[Sandbot1] (!) Invalid SandBot type. Available types:"), String.join("\n", out));
        assertTrue(out.contains("[Sandbot1]  - normal"), String.join("\n", out));
        assertTrue(out.contains("[Sandbot1] (!) You gave Sandbot1 1 Sand Bot Sand Bot"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: SKULL_ITEM x1 \"Sand Bot\"")), String.join("\n", out));
    }

    @Test
    void eachBotMenuItemHasItsOwnLore() {
        // The player stands at y 4 on a claimed chunk with an empty hand and places the bot by
        // interacting with the block underneath (y 3). The bot menu then opens, and clicking slot
        // 0 shows that bot's info item in slot 14, with its lore lines joined by " | ".
        List<String> out = TestServer.perform("join Sandbot2", "console: op Sandbot2", "move Sandbot2 5208 4 5208", "Sandbot2: /f create sandbotf2",
                "Sandbot2: /f claim", "hold Sandbot2 AIR", "Sandbot2: /adminsandbot givebot Sandbot2 normal 1", "interact Sandbot2 5208 3 5208",
                "Sandbot2: /f sandbots", "click Sandbot2 0");
        assertTrue(out.contains("  14: SKULL_ITEM x1 \"Sand Bot Info\" |  |  ▪ Radius: 12 |  ▪ Spawns underneath: Sandstone"), String.join("\n", out));
    }

    @Test
    void unclaimingOrDisbandingGivesThePlacedBotsBack() {
        // Placing the bot must take it out of the inventory. Each of the two ways of losing the
        // claim (unclaim and disband) must hand it back. The bot is placed again in between, so
        // disband is tested with a bot actually on the ground.
        List<String> out = TestServer.perform("join Sandbot3", "console: op Sandbot3", "move Sandbot3 5408 4 5408", "Sandbot3: /f create sandbotf3",
                "Sandbot3: /f claim", "hold Sandbot3 AIR", "Sandbot3: /adminsandbot givebot Sandbot3 normal 1", "interact Sandbot3 5408 3 5408", "inv Sandbot3");
        assertFalse(hasBot(out), String.join("\n", out));
        out = TestServer.perform("Sandbot3: /f unclaim", "inv Sandbot3");
        assertTrue(hasBot(out), String.join("\n", out));
        out = TestServer.perform("Sandbot3: /f claim", "interact Sandbot3 5408 3 5408", "inv Sandbot3");
        assertFalse(hasBot(out), String.join("\n", out));
        out = TestServer.perform("Sandbot3: /f disband", "inv Sandbot3");
        assertTrue(hasBot(out), String.join("\n", out));
    }

    @Test
    void aFlatPricedBotDropsSandUnderEverySpawnBlock() {
        // a type charged once per drop pass (without a dropPrice, the charge is 0)
        TestServer.write("SandBotModule", "types.flat.name", "Flat Sand Bot");
        TestServer.write("SandBotModule", "types.flat.displayName", "Flat Sand Bot");
        TestServer.write("SandBotModule", "types.flat.pricePerBlock", false);
        TestServer.write("SandBotModule", "types.flat.radius", 12);
        TestServer.set("SandBotModule", "types.flat.timer", 20);
        // the pets module removes small armor stands 100 ticks after it starts
        TestServer.perform("tick 100", "join Sandbot4", "console: op Sandbot4", "move Sandbot4 5608 4 5608", "Sandbot4: /f create sandbotf4",
                "Sandbot4: /f claim", "hold Sandbot4 AIR", "Sandbot4: /adminsandbot givebot Sandbot4 flat 1", "interact Sandbot4 5608 3 5608",
                "place Sandbot4 5606 16 5608 SANDSTONE", "place Sandbot4 5610 16 5608 SANDSTONE");
        // The first entity within one block of the player is taken to be the bot's stand.
        // Right-clicking it opens the bot menu, where slot 10 is clicked before the menu is
        // closed.
        int stand = Bukkit.getPlayerExact("Sandbot4").getNearbyEntities(1, 1, 1).get(0).getEntityId();
        List<String> out = TestServer.perform("rightclick Sandbot4 " + stand, "click Sandbot4 10", "close Sandbot4");
        // the falling sand lands within a pass, so the entities are listed after each tick of one
        for (int tick = 0; tick < 25; tick++) out.addAll(TestServer.perform("tick 1", "entities Sandbot4 16"));
        // Disbanding afterwards frees the claim and the bot, so later runs are not affected.
        TestServer.perform("Sandbot4: /f disband");
        // Both sandstone blocks sit 2 blocks from the bot (5608 ± 2), well inside the radius of
        // 12. Each one needs its own falling block at exactly that x.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Sandbot4] \\(entity\\) #\\d+ FALLING_BLOCK 5606\\.0 .*")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Sandbot4] \\(entity\\) #\\d+ FALLING_BLOCK 5610\\.0 .*")), String.join("\n", out));
    }

    /**
     * Same slot-0 check as the first test: the inventory listing shows a "Sand Bot" skull in the
     * first slot.
     */
    private static boolean hasBot(List<String> out) {
        return out.stream().anyMatch(line -> line.startsWith("  0: SKULL_ITEM x1 \"Sand Bot\""));
    }
}
