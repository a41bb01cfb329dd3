/*
 * Exercises the command cooldown module: listing cooldowns, a repeated /afk hitting its cooldown,
 * an admin reset clearing it, and warmup and price modifiers added to the module's YAML. The
 * module is enabled once for the class and switched off again afterwards. Config changes only take
 * effect after the reload command, so the warmup test edits the file, reloads, runs its script,
 * then restores the file and reloads again. Each test uses its own player, so a cooldown left by
 * one test cannot affect another.
 */
package net.syneren.common.modules.modules.commandcooldown;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandCooldownTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CommandCooldownModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // Other tests run /afk and /pay: turn the module off again as an admin would.
        TestServer.write("CommandCooldownModule", "enabled", false);
        // Writing the flag is not enough on its own; the reload makes the running module pick it
        // up.
        TestServer.perform("console: craftimodules reload CommandCooldownModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminListsTheCooldowns() {
        List<String> out = TestServer.perform("join Cool1", "console: op Cool1", "Cool1: /commandcooldownmodule list");
        // This expected line depends on the module's config holding a 60.0 NORMAL cooldown for
        // /afk.
        expect(out, "[Cool1] /afk: 60.0 (NORMAL)");
    }

    @Test
    void secondAfkWaitsForItsCooldown() {
        List<String> out = TestServer.perform("join Cool2", "Cool2: /afk", "Cool2: /afk");
        // Only the start and end of the wait line are fixed, because the remaining time printed
        // between them varies with timing.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Cool2] Wait ") && l.endsWith(" before executing /afk.")), String.join("\n", out));
    }

    @Test
    void adminResetClearsTheCooldown() {
        TestServer.perform("join Cool3", "Cool3: /afk");
        // The reset is run from the console, so its confirmation comes back under [server]. The
        // /afk after it must produce no wait line.
        List<String> out = TestServer.perform("console: commandcooldownmodule reset Cool3", "Cool3: /afk");
        expect(out, "[server] (!) Successfully reset all cooldown data of user Cool3");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Cool3] Wait")), String.join("\n", out));
    }

    @Test
    void warmupAndPriceApply() throws Exception {
        // Two modifiers as an admin would add them, taken out again afterwards.
        File file = new File("run/plugins/Grizzly/modules/commandcooldownmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("commands-modifiers.near.regex", "/near");
        config.set("commands-modifiers.near.warmup", 3);
        config.set("commands-modifiers.balance.regex", "/balance");
        config.set("commands-modifiers.balance.price", 100);
        config.save(file);
        TestServer.perform("console: craftimodules reload CommandCooldownModule");
        // Moving during the three second /near warmup cancels it. /balance then fails on its price
        // of 100, so the new player must not be able to afford it.
        List<String> out = TestServer.perform("join Cool4", "Cool4: /near", "move Cool4 20 64 20", "Cool4: /balance");
        // The modifiers are removed and reloaded before the assertions, so a failing expect still
        // leaves the config as it was for the other tests.
        config.set("commands-modifiers.near", null);
        config.set("commands-modifiers.balance", null);
        config.save(file);
        TestServer.perform("console: craftimodules reload CommandCooldownModule");
        expect(out, "[Cool4] Executing /near in 3s . . .");
        expect(out, "[Cool4] Command warmup has been cancelled.");
        expect(out, "[Cool4] You cannot afford this command as it costs $100.");
    }
}
