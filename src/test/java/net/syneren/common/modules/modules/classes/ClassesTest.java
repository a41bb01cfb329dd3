/*
 * Tests the classes module after writing two classes into its config before enabling it: keys,
 * given the kit tools, and miner, a class with levels and a cost per level. The tests cover the
 * menu and admin list, and claiming a class from the menu. They also cover setting and lowering
 * the level of an offline player, and the admin's refusals for a class without levels and for an
 * unknown class.
 */
package net.syneren.common.modules.modules.classes;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ClassesTest {

    @BeforeAll
    static void enable() throws Exception {
        // The class's Essentials kit, as an admin would set it: the stand-in ships the kit "tools".
        TestServer.write("ClassesModule", "classes.keys.kit", "tools");
        // and a class with levels
        TestServer.write("ClassesModule", "classes.miner.name", "Miner");
        TestServer.write("ClassesModule", "classes.miner.permission", "classes.miner");
        TestServer.write("ClassesModule", "classes.miner.delay", 60);
        // Level 1 of miner costs 100 money and hands out the same tools kit as keys; the costs are
        // written as a list.
        TestServer.write("ClassesModule", "classes.miner.levels.1.costs", List.of("100 money"));
        TestServer.write("ClassesModule", "classes.miner.levels.1.items", "tools");
        // Enabled only after every write, so the module loads with both classes already in its
        // config.
        TestServer.enableModule("ClassesModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void classesMenuListsTheClasses() {
        List<String> out = TestServer.perform("join Class1", "console: op Class1", "Class1: /classes", "close Class1", "Class1: /adminclasses list");
        expect(out, "[Class1] (inventory) Classes");
        // Keys must show as UNLOCKED and Spawners as DISABLED; Spawners is not among the writes
        // above, so it comes from the module's own config.
        assertTrue(out.stream().anyMatch(l -> l.contains(" x1 \"Keys\"") && l.contains("UNLOCKED")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.contains(" x1 \"Spawners\"") && l.contains("DISABLED")), String.join("\n", out));
        expect(out, "[Class1] Keys");
    }

    @Test
    void claimingAClassGivesItsKit() {
        // Slot 0 holds Keys; claiming it gives the tools kit, whose stone pickaxe the inventory
        // dump then shows.
        List<String> out = TestServer.perform("join Class2", "console: op Class2", "Class2: /classes", "click Class2 0", "inv Class2");
        expect(out, "[Class2] (subtitle) Received Keys class.");
        assertTrue(out.stream().anyMatch(l -> l.contains("STONE_PICKAXE x1")), String.join("\n", out));
    }

    @Test
    void adminSetsTheLevelOfAnOfflinePlayer() {
        // Class4 joins and quits first, so the level commands below act on a known player who is
        // offline.
        TestServer.perform("join Class4", "quit Class4");
        List<String> out = TestServer.perform("console: adminclasses level set Class4 miner 3");
        expect(out, "[server] (!) Class4 their Miner class is now Level 3");
        // read back from the database
        out = TestServer.perform("console: adminclasses level take Class4 miner 1");
        // 3 − 1 = 2 holds only if the take starts from the stored level 3.
        expect(out, "[server] (!) Class4 their Miner class is now Level 2");
    }

    @Test
    void adminGivesAClassButNoLevelsToASingleClass() {
        // keys has no levels, so the level set is refused, and nothing names no class, so the
        // second give is refused.
        List<String> out = TestServer.perform("join Class3", "console: op Class3", "Class3: /adminclasses give Class3 keys",
                "Class3: /adminclasses level set Class3 keys 2", "Class3: /adminclasses give Class3 nothing");
        expect(out, "[Class3] (!) Successfully gave Class3 class Keys.");
        expect(out, "[Class3] (!) The given class is not a leveled class type.");
        expect(out, "[Class3] (!) The given class does not exist.");
    }
}
