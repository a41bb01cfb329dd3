/*
 * Scripts duel flows against DuelsModule and checks chat and inventory-title lines. It covers
 * refusals for a missing arena, for oneself or an unknown target, and for a missing invite, as
 * well as the maintenance toggle. It runs the full invite, accept, ready and confirm path to a
 * begun and ended duel, builds an arena from clicks and chat, and checks that a fall during the
 * countdown does not end the duel. The arena tests write into duelsmodule.yml, reload the module,
 * then remove the arenas section and reload again.
 */
package net.syneren.common.modules.modules.duels;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DuelsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("DuelsModule");
    }

    /**
     * On failure it prints the missing line followed by the full output, so a mismatch shows what
     * was actually sent.
     */
    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void inviteNeedsAnArena() {
        // With no arenas section in the config, the invite stops at the arena check.
        List<String> out = TestServer.perform("join Duel1", "join Duel2", "console: op Duel1", "Duel1: /duel invite Duel2");
        expect(out, "[Duel1] (!) There are no arenas currently available.");
    }

    @Test
    void maintenanceToggles() {
        // The same command twice: the first call turns maintenance on and the second turns it off.
        // The off message is matched by prefix only.
        List<String> out = TestServer.perform("join Duel3", "console: op Duel3", "Duel3: /duel maintenance", "Duel3: /duel maintenance");
        expect(out, "[Duel3] (!) Maintenance mode has been enabled.");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel3] (!) Maintenance mode has been disabled")), String.join("\n", out));
    }

    @Test
    void inviteNeedsAnotherKnownPlayer() {
        // Two refusals in one run: inviting oneself, then a name that no player has joined under.
        List<String> out = TestServer.perform("join Duel4", "console: op Duel4", "Duel4: /duel invite Duel4", "Duel4: /duel invite Nobody4");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel4]") && l.endsWith("You cannot duel yourself.")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel4]") && l.endsWith("Player Nobody4 doesn't exist.")), String.join("\n", out));
    }

    @Test
    void acceptNeedsAnInvite() {
        // Duel8 never invited Duel7, so the accept is refused.
        List<String> out = TestServer.perform("join Duel7", "join Duel8", "console: op Duel7", "Duel7: /duel accept Duel8");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel7]") && l.endsWith("You are not invited by this player.")), String.join("\n", out));
    }

    @Test
    void acceptedDuelStartsInTheArenaAndEnds() throws Exception {
        // One arena, as an admin would save it; taken out again afterwards, as other tests expect none.
        File file = new File("run/plugins/Grizzly/modules/duelsmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The arena lies in the "duels" world. The max corner 20/80/20 and a height of 64.0 for
        // both spawns are the only coordinates written.
        config.set("arenas.a1.region.world", "duels");
        config.set("arenas.a1.region.max.x", 20);
        config.set("arenas.a1.region.max.y", 80);
        config.set("arenas.a1.region.max.z", 20);
        config.set("arenas.a1.spawn.first.y", 64.0);
        config.set("arenas.a1.spawn.second.y", 64.0);
        config.save(file);
        // The reload makes the module read the arena that was just saved.
        TestServer.perform("console: craftimodules reload DuelsModule");
        // The inviter sends the request (slot 49), both accept (53), then both get ready and confirm their bets (45 and 50).
        List<String> out = TestServer.perform("join Duel5", "join Duel6", "console: op Duel5", "console: op Duel6", "Duel5: /duel invite Duel6",
                "click Duel5 49", "Duel6: /duel accept Duel5", "click Duel6 53", "click Duel5 53",
                "click Duel6 45", "click Duel5 50", "click Duel6 45", "click Duel5 50", "tick 120");
        // The quit is the loss that ends the begun duel. Its output is appended to the earlier
        // lines so that every assertion reads one list.
        out.addAll(TestServer.perform("quit Duel6", "join Duel6"));
        // Cleanup comes before the assertions, so a failing assert still leaves no arena behind
        // for the other tests.
        config.set("arenas", null);
        config.save(file);
        TestServer.perform("console: craftimodules reload DuelsModule");
        expect(out, "[Duel6] You have been invited to a duel by Duel5. Click here or type /duel accept Duel5 to accept the duel.");
        expect(out, "[Duel6] (inventory) Duel: Duel6 - Duel5");
        expect(out, "[Duel5] The duel starts in 5 seconds.");
        // In the arena's "duels" world the check every 100 ticks lets the duel go on; the loser's quit ends it.
        expect(out, "[Duel5] The duel has begun!");
        // Comparing indexOf values checks that the win came after the start, not just that both
        // lines exist. A missing win line gives -1 and fails this check.
        assertTrue(out.indexOf("[Duel5] The duel has begun!") < out.indexOf("[Duel5] You won the duel against Duel6"), String.join("\n", out));
        expect(out, "[Duel6] You lost the duel against Duel5");
        // the end sends both to spawn (the console's "spawn <name>"): the loser is there again at the next join
        assertEquals("world", Bukkit.getPlayerExact("Duel5").getWorld().getName());
        assertEquals("world", Bukkit.getPlayerExact("Duel6").getWorld().getName());
    }

    @Test
    void arenaIsCreatedFromTwoClickedBlocksAndTwoSpawns() throws Exception {
        // A left click sets the first region point and the interact sets the second. The chat
        // lines spawn1, spawn2 and "arena nine" finish the setup, and the expected name
        // "arena-nine" shows the space turned into a hyphen.
        List<String> out = TestServer.perform("join Duel9", "console: op Duel9", "Duel9: /duel createarena", "leftclick Duel9 300 64 300",
                "interact Duel9 320 70 320", "Duel9: spawn1", "Duel9: spawn2", "Duel9: arena nine");
        // Taken out again, as other tests expect no arena.
        File file = new File("run/plugins/Grizzly/modules/duelsmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Cleanup again runs before the assertions, so a failure cannot leave this arena for the
        // other tests.
        config.set("arenas", null);
        config.save(file);
        TestServer.perform("console: craftimodules reload DuelsModule");
        expect(out, "[Duel9] (!) Right click on a block to select the second region point");
        expect(out, "[Duel9] (!) Arena \"arena-nine\" created.");
    }

    @Test
    void harmlessDamageBeforeTheDuelBeginsIsNoForfeit() throws Exception {
        // One arena, as in acceptedDuelStartsInTheArenaAndEnds; taken out again afterwards.
        File file = new File("run/plugins/Grizzly/modules/duelsmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("arenas.a1.region.world", "duels");
        config.set("arenas.a1.region.max.x", 20);
        config.set("arenas.a1.region.max.y", 80);
        config.set("arenas.a1.region.max.z", 20);
        config.set("arenas.a1.spawn.first.y", 64.0);
        config.set("arenas.a1.spawn.second.y", 64.0);
        config.save(file);
        TestServer.perform("console: craftimodules reload DuelsModule");
        // Uses the same invite, accept, ready and confirm clicks as the accepted-duel test, but
        // without the ticks that would run the countdown out.
        List<String> out = TestServer.perform("join Duel10", "join Duel11", "console: op Duel10", "console: op Duel11", "Duel10: /duel invite Duel11",
                "click Duel10 49", "Duel11: /duel accept Duel10", "click Duel11 53", "click Duel10 53",
                "click Duel11 45", "click Duel10 50", "click Duel11 45", "click Duel10 50");
        // past the two seconds of protection the start gives, but still in the countdown: a fall that would kill
        Thread.sleep(2100);
        // 100 points of fall damage are far above a full health bar, so without protection this
        // would be a kill.
        out.addAll(TestServer.perform("damage Duel11 FALL 100"));
        // tick 120 lets the countdown finish, and the quit afterwards is what ends the duel.
        out.addAll(TestServer.perform("tick 120", "quit Duel11", "join Duel11"));
        config.set("arenas", null);
        config.save(file);
        TestServer.perform("console: craftimodules reload DuelsModule");
        expect(out, "[Duel10] The duel starts in 5 seconds.");
        // the duel goes on to begin, and is lost only by the quit afterwards
        assertTrue(out.indexOf("[Duel10] The duel has begun!") >= 0
                && out.indexOf("[Duel10] The duel has begun!") < out.indexOf("[Duel10] You won the duel against Duel11"), String.join("\n", out));
    }
}
