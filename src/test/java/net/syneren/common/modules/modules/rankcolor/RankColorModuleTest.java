package net.syneren.common.modules.modules.rankcolor;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RankColorModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/Grizzly/modules/rankcolormodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("colors.blue.rank-color", "&1&l");
        config.set("colors.blue.name-color", "&9");
        config.set("colors.blue.name", "&9Blue Rank Color");
        config.set("colors.blue.rank-name", "SkyMaster");
        config.set("colors.blue.material", "351:4");
        config.set("colors.blue.slot", 1);
        config.save(file);
        TestServer.enableModule("RankColorModule");
    }

    @Test
    void playerOpensTheRankColorMenu() {
        List<String> out = TestServer.perform("join Rankcolor1", "console: op Rankcolor1", "Rankcolor1: /rankcolor");
        assertTrue(out.contains("[Rankcolor1] (inventory) Select your rank color"), String.join("\n", out));
        assertTrue(out.contains("  0: INK_SACK x1 \"Red Rank Color\" | Spice up your rank with a new color. | Color: SkyMaster Rankcolor1 |  | Click to select"), String.join("\n", out));
    }

    @Test
    void playerSelectsARankColor() {
        // a new player each run: the choice is kept in the database
        String name = "Rankcolor" + System.currentTimeMillis() % 1_000_000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /rankcolor", "click " + name + " 1");
        assertTrue(out.contains("[" + name + "] (!) Your rank color is now Blue Rank Color"), String.join("\n", out));
    }
}
