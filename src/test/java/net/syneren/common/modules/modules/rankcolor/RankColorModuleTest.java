/*
 * Checks the rank color menu, choosing a color, and that the choice outlives later logins. Setup
 * writes one color entry named blue, with its codes, display name, rank name, material and menu
 * slot 1, before enabling the module. The selecting tests click slot 1 to pick it. Players in
 * those tests get a time-based suffix, so each run starts with no stored choice.
 */
package net.syneren.common.modules.modules.rankcolor;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RankColorModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("RankColorModule", "colors.blue.rank-color", "&1&l");
        TestServer.write("RankColorModule", "colors.blue.name-color", "&9");
        TestServer.write("RankColorModule", "colors.blue.name", "&9Blue Rank Color");
        TestServer.write("RankColorModule", "colors.blue.rank-name", "SkyMaster");
        TestServer.write("RankColorModule", "colors.blue.material", "351:4");
        TestServer.write("RankColorModule", "colors.blue.slot", 1);
        TestServer.enableModule("RankColorModule");
    }

    @Test
    void playerOpensTheRankColorMenu() {
        List<String> out = TestServer.perform("join Rankcolor1", "console: op Rankcolor1", "Rankcolor1: /rankcolor");
        assertTrue(out.contains("[Rankcolor1] (inventory) Select your rank color"), String.join("\n", out));
        // Slot 0 holds a Red entry that this setup does not write.
        assertTrue(out.contains("  0: INK_SACK x1 \"Red Rank Color\" | Spice up your rank with a new color. | Color: SkyMaster Rankcolor1 |  | Click to select"), String.join("\n", out));
    }

    @Test
    void playerSelectsARankColor() {
        // a new player each run: the choice is kept in the database
        String name = "Rankcolor" + System.currentTimeMillis() % 1_000_000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /rankcolor", "click " + name + " 1");
        assertTrue(out.contains("[" + name + "] (!) Your rank color is now Blue Rank Color"), String.join("\n", out));
    }

    @Test
    void aChosenColorOutlivesALoginThatNeverShowsIt() {
        String name = "Rankcolor" + System.currentTimeMillis() % 1_000_000;
        // The first session picks blue and then quits.
        TestServer.perform("join " + name, "console: op " + name, name + ": /rankcolor", "click " + name + " 1", "quit " + name);
        // nothing looks the colour up in this login, yet it is saved again when the player leaves
        TestServer.perform("join " + name, "quit " + name, "join " + name);
        // PlaceholderAPI returns section-sign colour codes. Swapping them for & makes the value
        // comparable with the configured rank-color &1&l after the extra join and quit.
        assertEquals("&1&l", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact(name), "%grizzly_rankcolor%").replace('\u00a7', '&'));
    }
}
