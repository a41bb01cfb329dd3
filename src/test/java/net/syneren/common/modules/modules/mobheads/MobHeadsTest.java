/*
 * Runs the MobHeads module through the shared TestServer, which takes scripted steps such as
 * joins, console ops, player commands, inventory dumps, spawns and kills, and returns the text
 * lines they produce. The module is enabled once before all tests. Some checks read those lines,
 * and one reads the live world entities instead.
 */
package net.syneren.common.modules.modules.mobheads;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobHeadsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobHeads");
    }

    @Test
    void adminGivesHeads() {
        // The player is opped before running /adminheads, and the final inv step prints the
        // inventory, so the given stack shows up as a SKULL_ITEM line with its count and display
        // name.
        List<String> out = TestServer.perform("join Mobheads1", "console: op Mobheads1", "Mobheads1: /adminheads give Mobheads1 ZOMBIE 2", "inv Mobheads1");
        assertTrue(out.contains("[Mobheads1] (!) You have gave Mobheads1 2 Zombie Heads."), String.join("\n", out));
        assertTrue(has(out, ": SKULL_ITEM x2 \"Zombie Head\""), String.join("\n", out));
    }

    @Test
    void killedMobDropsItsHead() throws Exception {
        // The chance is written before the reload so the reloaded module reads it, and the test
        // needs the blaze to drop its head on this one kill.
        TestServer.write("MobHeads", "mobs.blaze.chance", 100);
        TestServer.perform("console: craftimodules reload MobHeads");
        List<String> out = TestServer.perform("join Mobheads2", "spawn BLAZE 6100 64 6100");
        // The spawn reply reads "[server] Spawned BLAZE #" followed by the id. That prefix is 24
        // characters long, so substring(24) leaves only the entity id, and orElseThrow fails the
        // test if no spawn line appears.
        String id = out.stream().filter(l -> l.startsWith("[server] Spawned BLAZE #")).findFirst().orElseThrow().substring(24);
        TestServer.perform("kill " + id + " Mobheads2");
        // The dropped head is found among the world's items by an X from 6100 up to but not
        // including 6101, the block the blaze was spawned on, and by a display name containing
        // Blaze Head.
        assertTrue(Bukkit.getWorlds().get(0).getEntities().stream().anyMatch(e -> e instanceof Item && e.getLocation().getX() >= 6100
                && e.getLocation().getX() < 6101 && ((Item) e).getItemStack().getItemMeta().getDisplayName().contains("Blaze Head")));
    }

    @Test
    void unknownMobTypeIsRefused() {
        List<String> out = TestServer.perform("join Mobheads3", "console: op Mobheads3", "Mobheads3: /adminheads give Mobheads3 NOTAMOB 1");
        assertTrue(out.contains("[Mobheads3] (!) The mobtype you entered is invalid."), String.join("\n", out));
    }

    /**
     * True when any output line contains the given text anywhere, so a line with a prefix before
     * the text still matches.
     */
    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
