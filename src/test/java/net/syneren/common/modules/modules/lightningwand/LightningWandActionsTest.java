/*
 * Tests what the lightning wand does in the world. Right-clicking a creeper with it uses one
 * charge and powers the creeper. A powered creeper that explodes beside a placed spawner drops
 * that spawner as an item when the wand's chance is 100. Each test works at its own coordinates
 * and finds its creeper again by the entity id the spawn line reports.
 */
package net.syneren.common.modules.modules.lightningwand;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class LightningWandActionsTest {

    @Test
    void aWandChargesARightClickedCreeper() {
        List<String> out = TestServer.perform("join LwandAct1", "console: op LwandAct1", "console: adminlightningwand give LwandAct1 5 50", "spawn CREEPER 700 64 700");
        // The spawn reply is "[server] Spawned CREEPER #" followed by the id. That prefix is 26
        // characters, so substring(26) leaves only the number.
        int id = Integer.parseInt(out.stream().filter(l -> l.startsWith("[server] Spawned CREEPER #")).findFirst().orElseThrow().substring(26));
        out = TestServer.perform("rightclick LwandAct1 " + id, "inv LwandAct1");
        assertTrue(out.contains("[LwandAct1] (!) Your lightning wand now has 4 uses left."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: STICK x1 \"Lightning Wand\" | Uses remaining: 4")), String.join("\n", out));
        // Beyond the message and the lore, the creeper itself must now be powered.
        assertTrue(Bukkit.getWorlds().get(0).getEntities().stream().anyMatch(e -> e.getEntityId() == id && ((Creeper) e).isPowered()));
    }

    @Test
    void aChargedCreeperDropsTheSpawnerItBlowsUpByTheWandsChance() {
        // The spawner is set down at 720 4 722, beside the creeper spawned at 721 4 721. The
        // wand's chance of 100 means the drop does not depend on a random roll.
        List<String> out = TestServer.perform("join LwandAct2", "console: op LwandAct2", "LwandAct2: /spawners give LwandAct2 pig 1", "move LwandAct2 720 4 720",
                "place LwandAct2 720 4 722 MOB_SPAWNER", "console: adminlightningwand give LwandAct2 5 100", "spawn CREEPER 721 4 721");
        int id = Integer.parseInt(out.stream().filter(l -> l.startsWith("[server] Spawned CREEPER #")).findFirst().orElseThrow().substring(26));
        TestServer.perform("rightclick LwandAct2 " + id, "tick 40");
        // The spawner must lie as a dropped item in the same x and z column where the block stood.
        assertTrue(Bukkit.getWorlds().get(0).getEntities().stream().anyMatch(e -> e instanceof Item && ((Item) e).getItemStack().getType() == Material.MOB_SPAWNER
                && e.getLocation().getBlockX() == 720 && e.getLocation().getBlockZ() == 722), "no spawner dropped");
    }
}
