package net.syneren.common.modules.modules.bosses;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BossesTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.enableModule("BossesModule");
        // the admin commands and the spawn logic run only with boss-logic on
        File file = new File("run/plugins/Grizzly/modules/bossesmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("boss-logic", true);
        config.save(file);
        TestServer.perform("console: craftimodules reload BossesModule", "join Bosses1", "console: op Bosses1");
    }

    @Test
    void adminSpawnsListsAndKillsABoss() {
        List<String> out = TestServer.perform("Bosses1: /boss spawn goblin", "Bosses1: /boss list");
        assertTrue(out.contains("[Bosses1] 0 - Goblin 5000.0 ❤: Command"), String.join("\n", out));
        out = TestServer.perform("Bosses1: /boss kill 0", "Bosses1: /boss list");
        assertTrue(out.contains("[Bosses1] Goblin killed."), String.join("\n", out));
        assertTrue(out.contains("[Bosses1] ➟ There is no boss currently active."), String.join("\n", out));
    }

    @Test
    void timerListsEveryBoss() {
        List<String> out = TestServer.perform("Bosses1: /boss timer");
        assertTrue(out.contains("[Bosses1] ➟ Bosses: (Hover for timers)"), String.join("\n", out));
        assertTrue(out.contains("[Bosses1]   ▪ Goblin"), String.join("\n", out));
    }

    @Test
    void bossWorldShowsABossesDrops() {
        List<String> out = TestServer.perform("Bosses1: /bossworld goblin");
        assertTrue(out.contains("[Bosses1] (inventory) Goblin Drops"), String.join("\n", out));
    }

    @Test
    void unknownBossesAndIndicesAreRefused() {
        List<String> out = TestServer.perform("Bosses1: /boss spawn nope", "Bosses1: /boss spawn goblin", "Bosses1: /boss kill 99", "Bosses1: /boss kill 0");
        assertTrue(out.contains("[Bosses1] ➟ nope is no valid id."), String.join("\n", out));
        assertTrue(out.contains("[Bosses1]   ▪ Goblin ► Id: 4"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses1] 99 is no valid id. (0-")), String.join("\n", out));
    }

    @Test
    void aSlainBossRanksItsDamagers() {
        // the boss entity comes two ids after a pig spawned just before it
        List<String> out = TestServer.perform("join Bosses2", "console: op Bosses2", "spawn PIG 0 64 0", "Bosses2: /boss spawn goblin -h 1");
        int pig = out.stream().filter(line -> line.startsWith("[server] Spawned PIG #")).mapToInt(line -> Integer.parseInt(line.substring(22))).findFirst().getAsInt();
        out = TestServer.perform("kill " + (pig + 2) + " Bosses2");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses2]") && line.trim().endsWith("Boss Goblin was slain.")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses2]") && line.trim().endsWith("#1 Bosses2 100.0%")), String.join("\n", out));
    }
}
