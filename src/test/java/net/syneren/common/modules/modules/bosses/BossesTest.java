/*
 * These tests exercise the BossesModule through scripted actions on the shared test server. They
 * cover spawning, listing, killing, teleporting to bosses and ranking their damagers, along with
 * the timer, drop and item menus, the management menu and a honey-bomb floor seen by many players.
 * Setup enables the module with boss-logic on, reloads it, and makes Bosses1 an op for the tests
 * that reuse that player. Most tests remove the boss they spawn, and the drop test puts its config
 * changes back, so later tests start with no boss at index 0.
 */
package net.syneren.common.modules.modules.bosses;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BossesTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.enableModule("BossesModule");
        // the admin commands and the spawn logic run only with boss-logic on
        TestServer.write("BossesModule", "boss-logic", true);
        // The reload makes the written boss-logic setting take effect before any test runs.
        TestServer.perform("console: craftimodules reload BossesModule", "join Bosses1", "console: op Bosses1");
    }

    @Test
    void adminSpawnsListsAndKillsABoss() {
        List<String> out = TestServer.perform("Bosses1: /boss spawn goblin", "Bosses1: /boss list");
        // the health shown may carry a boost another test left running
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Bosses1] 0 - Goblin [0-9.]+ ❤: Command")), String.join("\n", out));
        out = TestServer.perform("Bosses1: /boss kill 0", "Bosses1: /boss list");
        assertTrue(out.contains("[Bosses1] Goblin killed."), String.join("\n", out));
        assertTrue(out.contains("[Bosses1] ➟ There is no boss currently active."), String.join("\n", out));
    }

    @Test
    void aLiveBossKeepsAttackingWhenAnUnrelatedChunkLoads() {
        // the unload action loads a chunk that is not loaded before unloading it
        List<String> out = TestServer.perform("join Bosses5", "console: op Bosses5", "move Bosses5 7300 4 -7300", "unload -7700 7700",
                "Bosses5: /boss spawn goblin", "unload -7700 7700", "tick 200", "entities Bosses5 10");
        // The boss is killed before the assertion, so a failure does not leave it running for
        // later tests.
        TestServer.perform("Bosses5: /boss kill 0");
        // the goblin's minion attack adds a second zombie
        assertTrue(out.stream().filter(line -> line.startsWith("[Bosses5] (entity)") && line.contains(" ZOMBIE ")).count() > 1, String.join("\n", out));
    }

    @Test
    void everyPlayerSeesTheHoneyBombFloorOnTheSameBlocks() {
        List<String> joins = new ArrayList<>(List.of("join Bosses6", "console: op Bosses6", "move Bosses6 7500 4 7500"));
        List<String> quits = new ArrayList<>(List.of("Bosses6: /boss kill 0"));
        // over 20 players online, so a probe sinking 0.05 a player would reach another block
        for (int i = 1; i <= 21; i++) {
            joins.add("join Bear" + i);
            quits.add("quit Bear" + i);
        }
        // Everyone joins first, so the bear spawns with over 20 players online.
        TestServer.perform(joins.toArray(new String[0]));
        // a floor two blocks thick under the pot, wherever it comes to rest
        World world = Bukkit.getWorlds().get(0);
        for (int x = 7496; x <= 7504; x++) for (int z = 7496; z <= 7504; z++) for (int y = 5; y <= 6; y++) world.getBlockAt(x, y, z).setType(Material.STONE);
        List<String> out = TestServer.perform("Bosses6: /boss spawn bear", "tick 180");
        // Online players are counted before the quits, so every one of them must appear among the
        // block changes.
        int online = Bukkit.getOnlinePlayers().size();
        TestServer.perform(quits.toArray(new String[0]));
        // Keeps block-change lines ending in 159:4 and groups them by recipient, the text before
        // the first space. Each recipient maps to the set of positions that follow the ") "
        // marker.
        Map<String, Set<String>> seen = out.stream().filter(line -> line.contains(" (block change) ") && line.endsWith(" 159:4"))
                .collect(Collectors.groupingBy(line -> line.substring(0, line.indexOf(' ')), Collectors.mapping(line -> line.substring(line.indexOf(')') + 2), Collectors.toSet())));
        assertEquals(online, seen.size(), seen.toString());
        // Every player must have seen some of these changes, and all of them exactly the same set
        // of blocks.
        assertEquals(1, new HashSet<>(seen.values()).size(), seen.toString());
    }

    @Test
    void timerListsEveryBoss() {
        // The timer opens a menu, so the player closes it before later tests click.
        List<String> out = TestServer.perform("Bosses1: /boss timer", "close Bosses1");
        assertTrue(out.contains("[Bosses1] ➟ Bosses: (Hover for timers)"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Bosses1]   ▪ Goblin \\(click: /boss timer \\d+\\)")), String.join("\n", out));
    }

    @Test
    void bossWorldShowsABossesDrops() {
        List<String> out = TestServer.perform("Bosses1: /bossworld goblin", "close Bosses1");
        assertTrue(out.contains("[Bosses1] (inventory) Goblin Drops"), String.join("\n", out));
    }

    @Test
    void unknownBossesAndIndicesAreRefused() {
        // After the unknown id, a goblin is spawned so there is a boss at index 0 for kill 99 to
        // be out of range against. It is then killed.
        List<String> out = TestServer.perform("Bosses1: /boss spawn nope", "Bosses1: /boss spawn goblin", "Bosses1: /boss kill 99", "Bosses1: /boss kill 0");
        assertTrue(out.contains("[Bosses1] ➟ nope is no valid id."), String.join("\n", out));
        assertTrue(out.contains("[Bosses1]   ▪ Goblin ► Id: 4"), String.join("\n", out));
        // The message gives the valid range starting at 0, but only its start is matched.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses1] 99 is no valid id. (0-")), String.join("\n", out));
    }

    @Test
    void aSlainBossRanksItsDamagers() {
        // the boss entity comes two ids after a pig spawned just before it
        List<String> out = TestServer.perform("join Bosses2", "console: op Bosses2", "spawn PIG 0 64 0", "Bosses2: /boss spawn goblin -h 1");
        // 22 is the length of "[server] Spawned PIG #", so the rest of the line is the pig's
        // entity id.
        int pig = out.stream().filter(line -> line.startsWith("[server] Spawned PIG #")).mapToInt(line -> Integer.parseInt(line.substring(22))).findFirst().getAsInt();
        out = TestServer.perform("kill " + (pig + 2) + " Bosses2");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses2]") && line.trim().endsWith("Boss Goblin was slain.")), String.join("\n", out));
        // Bosses2 is the only damager, so it ranks first with 100.0%.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses2]") && line.trim().endsWith("#1 Bosses2 100.0%")), String.join("\n", out));
    }

    @Test
    void aPercentageBasedBossThatIsNotEvolvedHandsOutNoEvolvedDrop() throws Exception {
        File file = new File("run/plugins/Grizzly/bosses/goblin.yml");
        YamlConfiguration goblin = YamlConfiguration.loadConfiguration(file);
        // The relic always drops, is marked as the evolved item and runs a message command instead
        // of dropping an item.
        goblin.set("drops.relic.chance", 100);
        goblin.set("drops.relic.evolved-item", true);
        goblin.set("drops.relic.drop-item", false);
        goblin.set("drops.relic.commands", List.of("[Message] evolved relic"));
        goblin.save(file);
        TestServer.write("BossesModule", "settings.drop_type", "PERCENTAGE_BASED");
        List<String> out = TestServer.perform("console: craftimodules reload BossesModule", "join Bosses8", "console: op Bosses8",
                "spawn PIG 0 64 0", "Bosses8: /boss spawn goblin -h 1");
        int pig = out.stream().filter(line -> line.startsWith("[server] Spawned PIG #")).mapToInt(line -> Integer.parseInt(line.substring(22))).findFirst().getAsInt();
        out = TestServer.perform("kill " + (pig + 2) + " Bosses8");
        // The config is restored before the assertions, so a failing check does not leave the
        // relic or the drop type behind.
        goblin.set("drops.relic", null);
        goblin.save(file);
        TestServer.set("BossesModule", "settings.drop_type", "ALL_DAMAGERS");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bosses8]") && line.trim().endsWith("Boss Goblin was slain.")), String.join("\n", out));
        // The goblin was not evolved, so the relic's message command must not run.
        assertFalse(out.contains("[Bosses8] evolved relic"), String.join("\n", out));
    }

    @Test
    void adminsHandOutBossItems() {
        List<String> out = TestServer.perform("join Bosses3", "console: op Bosses3", "console: adminbossitem give Bosses3 goblin nope",
                "console: adminbossitem give Bosses3 goblin evolved 2", "inv Bosses3");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[server] (!) Not a valid drop, use; evolved, ")), String.join("\n", out));
        assertTrue(out.contains("[server] (!) Given 2 Goblin evolved to Bosses3."), String.join("\n", out));
        // Two of the evolver item must land in slot 0.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: GRASS x2 \"Evolver Item\"")), String.join("\n", out));
        out = TestServer.perform("Bosses3: /boss item", "close Bosses3");
        assertTrue(out.contains("[Bosses3] (inventory) Boss world - Items"), String.join("\n", out));
        // the summoners menu hands out the clicked totem
        out = TestServer.perform("Bosses3: /boss totem", "click Bosses3 10", "close Bosses3", "inv Bosses3");
        assertTrue(out.contains("[Bosses3] (inventory) Boss world - Summoners"), String.join("\n", out));
        // Takes the text of slot 10 after the 6-character prefix and before " | ". The inventory
        // printed after the last container.inventory header must contain it.
        String totem = out.stream().filter(line -> line.startsWith("  10: ")).findFirst().orElseThrow().split(" \\| ")[0].substring(6);
        assertTrue(out.subList(out.lastIndexOf("[Bosses3] (inventory) container.inventory"), out.size()).stream().anyMatch(line -> line.contains(": " + totem)), totem + "\n" + String.join("\n", out));
    }

    @Test
    void adminTeleportsToABoss() {
        // The goblin spawns at -40, -40, then the player moves away to 60, 60, so a teleport can
        // only bring them back.
        TestServer.perform("join Bosses4", "console: op Bosses4", "move Bosses4 -40 70 -40", "Bosses4: /boss spawn goblin", "move Bosses4 60 70 60");
        List<String> out = TestServer.perform("Bosses4: /boss teleport 0");
        // The location is read before the kill, while the teleport's result still holds.
        org.bukkit.Location at = org.bukkit.Bukkit.getPlayerExact("Bosses4").getLocation();
        TestServer.perform("Bosses4: /boss kill 0");
        assertTrue(at.getBlockX() == -40 && at.getBlockZ() == -40, at + "\n" + String.join("\n", out));
    }

    @Test
    void managementMenuSavesTheSpawnRate() {
        // Slot 14 of the management menu must save HIGH as the spawn rate. The file is read before
        // the next clicks.
        List<String> out = TestServer.perform("Bosses1: /boss manage", "click Bosses1 14");
        String saved = YamlConfiguration.loadConfiguration(new File("run/plugins/Grizzly/modules/bossesmodule.yml")).getString("settings.spawn_rate");
        TestServer.perform("click Bosses1 13", "close Bosses1");
        assertTrue(out.contains("[Bosses1] (inventory) Boss Management"), String.join("\n", out));
        assertEquals("HIGH", saved);
    }

    @Test
    void theConsoleSpawnsABossAtItsSpawnLocation() {
        // From the console a spawn without -s is refused. With -s the boss spawns at its spawn
        // location and lists Command as its source.
        List<String> out = TestServer.perform("console: boss spawn goblin", "console: boss spawn goblin -s", "Bosses1: /boss list");
        TestServer.perform("Bosses1: /boss kill 0");
        assertTrue(out.contains("[server] (!) This command can only be used by a player, or with -s."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Bosses1] 0 - Goblin [0-9.]+ ❤: Command")), String.join("\n", out));
    }
}
