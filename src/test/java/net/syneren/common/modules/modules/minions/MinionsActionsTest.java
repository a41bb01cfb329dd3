/*
 * Places a coal minion and right-clicks the armour stand it becomes, expecting the minion's menu
 * to open. The stand is found in the first world by its block coordinates, and its entity id is
 * passed to the rightclick action.
 */
package net.syneren.common.modules.modules.minions;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MinionsActionsTest {

    @BeforeAll
    static void allowStands() {
        // AntiEntityModule stops armor stands in "world" by default, and a minion is one
        TestServer.disableModule("AntiEntityModule");
    }

    @Test
    void rightClickingAPlacedMinionOpensItsMenu() {
        // The player stands at 500, 64, 500 and places the given minion next to them at 501, 64,
        // 500. The lookup below depends on those coordinates.
        List<String> out = TestServer.perform("join MinionsAct1", "console: op MinionsAct1", "move MinionsAct1 500 64 500",
                "console: adminminion give MinionsAct1 coal 1", "place MinionsAct1 501 64 500 SKULL_ITEM");
        assertTrue(out.contains("[MinionsAct1] (!) Successfully placed Coal minion."), String.join("\n", out));
        // Takes the first armour stand at block x 501 and z 500. orElseThrow fails the test if no
        // stand was made there.
        int id = Bukkit.getWorlds().get(0).getEntities().stream()
                .filter(s -> s instanceof ArmorStand && s.getLocation().getBlockX() == 501 && s.getLocation().getBlockZ() == 500).findFirst().orElseThrow().getEntityId();
        out = TestServer.perform("rightclick MinionsAct1 " + id);
        assertTrue(out.contains("[MinionsAct1] (inventory) Coal Minion I"), String.join("\n", out));
    }
}
