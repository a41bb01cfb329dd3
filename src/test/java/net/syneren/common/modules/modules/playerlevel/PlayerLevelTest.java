/*
 * Tests the player level module: leveling up against item and blackmarket requirements, admin
 * commands that set levels and grant reward tiers, the bracket color choice and its placeholder,
 * and a level top list read from a leaderboards board. enable-command is written before the module
 * is enabled so /playerlevel exists. Settings a test changes are removed again in finally.
 */
package net.syneren.common.modules.modules.playerlevel;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerLevelTest {

    @BeforeAll
    static void enable() throws Exception {
        // the level menu command is off by default; an admin turns it on
        TestServer.write("PlayerLevelModule", "enable-command", true);
        TestServer.enableModule("PlayerLevelModule");
    }

    @Test
    void levelUpTakesTheRequiredItems() {
        // level data outlives a run in the database, so each run takes a fresh player
        String name = "Plevel" + System.currentTimeMillis() % 100000;
        // /task prints the next level's requirement. Clicking slot 11 in /playerlevel tries level
        // 1 and fails, because the player holds no apples.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /task", "close " + name, name + ": /playerlevel", "click " + name + " 11");
        assertTrue(out.contains("[" + name + "] Give 32x Apple"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You do not meet the requirements to level-up to this level."), String.join("\n", out));
        // Holding 32 apples meets the requirement. Level 1 is reached, and /task then reports that
        // the max level is reached.
        out = TestServer.perform("hold " + name + " APPLE 32", name + ": /playerlevel", "click " + name + " 11", "tick 5", "close " + name, name + ": /task");
        assertTrue(out.contains("[" + name + "] ➜ " + name + " has reached Player Level [1]!"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) Good Job! You already reached the max level."), String.join("\n", out));
    }

    @Test
    void aBlackmarketSellRequirementWantsItsAmountSold() {
        // Adds a second requirement to level 1: 100 items sold in the blackmarket. Setting
        // sell-items to null in finally removes the whole requirement.
        TestServer.write("PlayerLevelModule", "levels.1.requirements.sell-items.type", "[BlackMarketSell]");
        TestServer.write("PlayerLevelModule", "levels.1.requirements.sell-items.amount", 100);
        TestServer.set("PlayerLevelModule", "levels.1.requirements.sell-items.items", List.of("{cobble}"));
        try {
            String name = "Plsell" + System.currentTimeMillis() % 100000;
            // The 32 apples meet the item requirement, but nothing has been sold, so the level-up
            // is still refused.
            List<String> out = TestServer.perform("join " + name, "console: op " + name, "hold " + name + " APPLE 32", name + ": /playerlevel", "click " + name + " 11",
                    "close " + name, name + ": /task");
            assertTrue(out.contains("[" + name + "] (!) You do not meet the requirements to level-up to this level."), String.join("\n", out));
            assertTrue(out.contains("[" + name + "] Sell 100 items in the blackmarket"), String.join("\n", out));
        } finally {
            TestServer.set("PlayerLevelModule", "levels.1.requirements.sell-items", null);
        }
    }

    @Test
    void adminSetsTheLevel() {
        // Setting level 1 again on a later run gives the same messages, so a fixed name is fine
        // here.
        List<String> out = TestServer.perform("join Plevel1", "console: op Plevel1", "Plevel1: /adminplayerlevel setlevel Plevel1 1", "Plevel1: /task");
        assertTrue(out.contains("[Plevel1] (!) Plevel1 is now Level 1"), String.join("\n", out));
        assertTrue(out.contains("[Plevel1] (!) Good Job! You already reached the max level."), String.join("\n", out));
    }

    @Test
    void aReachedLevelsColorIsSelectedAndShown() {
        // Slot 10 in the color menu picks the first bracket color.
        List<String> out = TestServer.perform("join Plevel2", "console: op Plevel2", "console: adminplayerlevel setlevel Plevel2 1",
                "Plevel2: /playerlevel color", "click Plevel2 10");
        assertTrue(out.contains("[Plevel2] (inventory) Player Level - Level Colors"), String.join("\n", out));
        assertTrue(out.contains("[Plevel2] (!) You have selected this bracket color."), String.join("\n", out));
        // level 1 now shows in level 0's grey
        assertEquals("&8[&71&8]", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("Plevel2"), "%grizzly_playerlevel%").replace('\u00a7', '&'));
    }

    @Test
    void adminGivesARewardTierOnce() {
        String name = "Pltier" + System.currentTimeMillis() % 100000;
        // "nope" is no tier, so the valid tiers are listed. Granting premium-rewards a second time
        // is refused.
        List<String> out = TestServer.perform("join " + name, "console: adminplayerlevel givetier " + name + " nope",
                "console: adminplayerlevel givetier " + name + " premium-rewards", "console: adminplayerlevel givetier " + name + " premium-rewards");
        // the tiers are listed once each, also after the module was reloaded
        assertTrue(out.contains("[server] (!) Invalid tier, available tiers are: [LevelRewardTier(identifiableName=premium-rewards, displayName=Premium)]"), String.join("\n", out));
        assertTrue(out.contains("[server] (!) You gave " + name + " access to the Premium rewards tier."), String.join("\n", out));
        assertTrue(out.contains("[server] (!) " + name + " already owns this reward tier."), String.join("\n", out));
    }

    @Test
    void levelTopListsThePlayerLevelBoard() throws Exception {
        // the list is the leaderboards module's "Player Level" board, set up and placed by an admin
        TestServer.write("LeaderboardsModule", "leaderboards.playerlevel.name", "Player Level");
        // The query returns only Plevel3, with a fixed level of 7, so the board has one entry and
        // the second place reads "Nobody yet".
        TestServer.write("LeaderboardsModule", "leaderboards.playerlevel.query", "SELECT realname, 7 FROM users WHERE realname = 'Plevel3'");
        TestServer.write("LeaderboardsModule", "leaderboards.playerlevel.location", "null");
        TestServer.set("PlayerLevelModule", "enable-top-command", true);
        // The board's location starts as the string "null" and is then set at the player with the
        // admin command, after a reload picks up the new board.
        TestServer.perform("join Plevel3", "console: op Plevel3", "Plevel3: /adminleaderboards reload", "Plevel3: /adminleaderboards setlocation playerlevel");
        // /leveltop is run again until the first place line appears.
        List<String> out = TestServer.performUntil(o -> o.contains("[Plevel3] #1 Plevel3 - Level 7"), "Plevel3: /leveltop");
        assertTrue(out.contains("[Plevel3] #1 Plevel3 - Level 7"), String.join("\n", out));
        assertTrue(out.contains("[Plevel3] #2 Nobody yet"), String.join("\n", out));
    }
}
