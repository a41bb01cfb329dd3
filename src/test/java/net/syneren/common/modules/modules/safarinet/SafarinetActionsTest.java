/*
 * Exercises a safari net in play: capturing a spawned mob by right-clicking it, releasing it by
 * interacting with a block, and refusing when the net is empty or already full. Mob ids are cut
 * from the server's "Spawned COW #" output lines. Sleeps of 600 ms separate net actions so that
 * each one is past the half-second cooldown.
 */
package net.syneren.common.modules.modules.safarinet;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SafarinetActionsTest {

    @Test
    void aNetCapturesARightClickedMobAndReleasesIt() throws Exception {
        TestServer.perform("join SafariAct1", "console: op SafariAct1");
        // the net must land in the held slot 0
        Bukkit.getPlayerExact("SafariAct1").getInventory().clear();
        List<String> out = TestServer.perform("console: adminsafarinet give SafariAct1 3", "spawn COW 400 64 400");
        // "[server] Spawned COW #" is 22 characters long, so substring(22) leaves only the entity
        // id.
        String id = out.stream().filter(l -> l.startsWith("[server] Spawned COW #")).findFirst().orElseThrow().substring(22);
        out = TestServer.perform("rightclick SafariAct1 " + id, "inv SafariAct1");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: ") && l.contains("Right click to release your mob")), String.join("\n", out));
        // The captured cow must no longer be among the first world's entities.
        assertTrue(Bukkit.getWorlds().get(0).getEntities().stream().noneMatch(e -> String.valueOf(e.getEntityId()).equals(id)), String.join("\n", out));
        // capture and release share a half-second cooldown
        Thread.sleep(600);
        // Interacting at the block below the capture spot releases the mob. The net stays in slot
        // 0 with one use spent (3 to 2) and shows the empty-net lore again.
        out = TestServer.perform("interact SafariAct1 400 63 400", "inv SafariAct1");
        assertTrue(out.contains("[SafariAct1] ► Your released the mob from your Safarinet!"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: ") && l.contains("Uses left: 2") && l.contains("Click a mob to capture")), String.join("\n", out));
    }

    @Test
    void aNetHoldsOneMobAtATime() throws Exception {
        // Interacting before anything is caught gives the empty-net message. Two cows are then
        // spawned side by side.
        List<String> out = TestServer.perform("join SafariAct2", "console: op SafariAct2", "console: adminsafarinet give SafariAct2 3", "interact SafariAct2 410 63 410",
                "spawn COW 410 64 410", "spawn COW 411 64 410");
        assertTrue(out.contains("[SafariAct2] ► There is no mob in your Safarinet."), String.join("\n", out));
        List<String> ids = out.stream().filter(l -> l.startsWith("[server] Spawned COW #")).map(l -> l.substring(22)).toList();
        Thread.sleep(600);
        TestServer.perform("rightclick SafariAct2 " + ids.get(0));
        Thread.sleep(600);
        // The first capture filled the net, so the second cow is refused.
        out = TestServer.perform("rightclick SafariAct2 " + ids.get(1));
        assertTrue(out.contains("[SafariAct2] ► There already is a mob inside your Safarinet."), String.join("\n", out));
    }
}
