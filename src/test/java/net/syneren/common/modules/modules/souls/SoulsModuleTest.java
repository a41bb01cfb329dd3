/*
 * Drives the souls module through the shared test server by running scripted steps and checking
 * the chat lines they return. The setup edits the module's YAML on disk before enabling it, so
 * every player kill of a mob drops a soul with no wait between kills. Each test uses its own
 * player name and first sets that player's balance with adminsouls, so the results do not depend
 * on test order or on balances left from earlier runs. The tests cover admin give and take,
 * withdrawing and redeeming a cheque, and souls from mob and player kills.
 */
package net.syneren.common.modules.modules.souls;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SoulsModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // Boot comes first and enabling comes last, so the rewritten file is in place when the
        // module is enabled.
        TestServer.boot();
        // every mob kill by a player gives a soul, with no cooldown
        Path file = Paths.get("run/plugins/Grizzly/modules/soulsmodule.yml");
        // This is a plain text replacement on each line, so only lines holding exactly "chance:
        // 10.0" or "cooldown: 5" change, and any other line is written back as read.
        Files.write(file, Files.readAllLines(file).stream().map(line -> line.replace("chance: 10.0", "chance: 100.0")
                .replace("cooldown: 5", "cooldown: 0")).collect(Collectors.toList()));
        TestServer.enableModule("SoulsModule");
    }

    @Test
    void adminGivesAndTakesSouls() {
        // Setting the balance to 0 first makes the start known even if the player is left over
        // from an earlier run; the steps run in order within this one call.
        List<String> out = TestServer.perform("join Souls1", "console: op Souls1", "console: adminsouls set Souls1 0", "console: adminsouls give Souls1 40",
                "console: adminsouls take Souls1 abc", "console: adminsouls take Souls1 100", "Souls1: /souls");
        assertTrue(out.contains("[Souls1] (!) You have been given 40 Souls."), String.join("\n", out));
        // The invalid-number reply goes to the sender of the command, here the console, so it is
        // tagged [server] rather than with the player's name.
        assertTrue(out.contains("[server] (!) The number you entered is invalid."), String.join("\n", out));
        // taking more than the balance leaves 0
        assertTrue(out.contains("[Souls1] Your Souls: 0"), String.join("\n", out));
    }

    @Test
    void soulsWithdrawnAsAChequeComeBackWhenItIsRedeemed() {
        // Starting from 40 souls, the 5-soul cheque is refused as below the minimum, and the
        // 10-soul cheque goes through and leaves 40 − 10 = 30; "inv" prints the inventory so the
        // cheque's slot, name and lore can be matched.
        List<String> out = TestServer.perform("join Souls2", "console: op Souls2", "console: adminsouls set Souls2 40",
                "Souls2: /soulcheque 5 1", "Souls2: /soulcheque 10 1", "inv Souls2", "Souls2: /souls");
        assertTrue(out.contains("[Souls2] (!) You must withdraw at last 10.0 souls per cheque."), String.join("\n", out));
        assertTrue(out.contains("[Souls2] - 10 Souls"), String.join("\n", out));
        assertTrue(out.contains("  0: PAPER x1 \"Soul Cheque (Right Click)\" | Value: 10 Souls | Signer: Souls2"), String.join("\n", out));
        assertTrue(out.contains("[Souls2] Your Souls: 30"), String.join("\n", out));
        // Interacting redeems the cheque, so the balance goes back to 30 + 10 = 40.
        out = TestServer.perform("interact Souls2", "Souls2: /souls");
        assertTrue(out.contains("[Souls2] + 10 Souls"), String.join("\n", out));
        assertTrue(out.contains("[Souls2] Your Souls: 40"), String.join("\n", out));
    }

    @Test
    void killingAMobGivesASoul() {
        // This spawns a zombie at 3 5 3, and the server echoes its entity id after "#".
        List<String> out = TestServer.perform("join Souls3", "console: op Souls3", "console: adminsouls set Souls3 0", "spawn ZOMBIE 3 5 3");
        // The replaceAll drops everything up to the last '#', so "[server] Spawned ZOMBIE #123"
        // gives "123"; orElseThrow fails the test if no spawn line was printed.
        String id = out.stream().filter(line -> line.startsWith("[server] Spawned ZOMBIE #")).findFirst().orElseThrow().replaceAll(".*#", "");
        // The kill step takes the victim's entity id and then the killer's name, so the soul goes
        // to Souls3; with the chance at 100 and no cooldown, exactly one soul is expected.
        out = TestServer.perform("kill " + id + " Souls3", "Souls3: /souls");
        assertTrue(out.contains("[Souls3] + 1 Souls"), String.join("\n", out));
        assertTrue(out.contains("[Souls3] Your Souls: 1"), String.join("\n", out));
    }

    @Test
    void killingAPlayerGivesASoul() {
        // Player kills read their own chance key, which the file edit in setup does not touch, so
        // it is set to 100 through the module's settings here.
        TestServer.set("SoulsModule", "player-kill.chance", 100.0);
        TestServer.perform("join Souls4", "join Souls5", "console: op Souls4", "console: adminsouls set Souls4 0");
        // getPlayerExact finds the victim who joined in the previous call, and its entity id is
        // what the kill step expects.
        List<String> out = TestServer.perform("kill " + Bukkit.getPlayerExact("Souls5").getEntityId() + " Souls4", "Souls4: /souls");
        assertTrue(out.contains("[Souls4] + 1 Souls"), String.join("\n", out));
        assertTrue(out.contains("[Souls4] Your Souls: 1"), String.join("\n", out));
    }
}
