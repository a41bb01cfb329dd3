/*
 * Checks module config files: defaults are written to disk, edits take effect on /craftimodules
 * reload, and disabling a module in its file undoes what it registered. Each test saves the file's
 * bytes first and writes them back, followed by a reload, so other tests see the original config.
 */
package net.syneren.common.modules.core;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModuleTest {

    /**
     * Each module keeps its file in the modules folder, named after the module in lower case.
     */
    private static File config(String module) {
        return new File("run/plugins/Grizzly/modules/" + module.toLowerCase() + ".yml");
    }

    /**
     * Edits only the file; the change applies at the next reload.
     */
    private static void setEnabled(String module, boolean enabled) throws Exception {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(config(module));
        yml.set("enabled", enabled);
        yml.save(config(module));
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBackOnReload() throws Exception {
        TestServer.boot();
        byte[] before = Files.readAllBytes(config("CommandCooldownModule").toPath());
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(config("CommandCooldownModule"));
        // These values are read before any edit, so they must be the defaults the module wrote at
        // boot.
        assertEquals("/afk", yml.getString("commands-modifiers.afk.regex"));
        assertEquals(60, yml.getInt("commands-modifiers.afk.cooldown"));

        yml.set("enabled", true);
        yml.set("commands-cooldown-message", "Hold on {time} for {command}");
        yml.save(config("CommandCooldownModule"));
        try {
            List<String> out = TestServer.perform("console: craftimodules reload CommandCooldownModule",
                    "join Module1", "Module1: /afk", "Module1: /afk");
            assertTrue(out.contains("[server] [!] Reloaded module..."), String.join("\n", out));
            // The cooldown is 60 seconds and the second /afk comes right after the first, so
            // either 59s or 1m is accepted, depending on how the remaining time is formatted.
            assertTrue(out.contains("[Module1] Hold on 59s for /afk") || out.contains("[Module1] Hold on 1m for /afk"), String.join("\n", out));
            // Saving the edit must keep the other defaults, such as the pay cooldown of 2.
            assertEquals(2, YamlConfiguration.loadConfiguration(config("CommandCooldownModule")).getInt("commands-modifiers.pay.cooldown"));
        } finally {
            Files.write(config("CommandCooldownModule").toPath(), before);
            TestServer.perform("console: craftimodules reload CommandCooldownModule");
        }
    }

    @Test
    void disablingUndoesWhatEnablingRegistered() throws Exception {
        String[] openChest = {"place Module2 5 70 5 ENDER_CHEST", "interact Module2 5 70 5"};
        byte[] before = Files.readAllBytes(config("NoEchestModule").toPath());
        TestServer.perform("join Module2");
        TestServer.enableModule("NoEchestModule");
        List<String> out = TestServer.perform(openChest);
        assertTrue(out.contains("[Module2] (!) Vaults are currently disabled. Please try again later."), String.join("\n", out));
        // List lines end with a space after the state.
        assertTrue(TestServer.perform("console: craftimodules list").contains("[server] - NoEchestModule enabled "));

        setEnabled("NoEchestModule", false);
        out = TestServer.perform("console: craftimodules reload NoEchestModule");
        // A reload with enabled set to false refuses to enable the module, and the next check
        // shows the ender chest block is gone.
        assertTrue(out.contains("[server] [!] Can not enable module because it is disabled in the config."), String.join("\n", out));
        out = TestServer.perform(openChest);
        assertFalse(out.stream().anyMatch(line -> line.contains("Vaults are currently disabled")), String.join("\n", out));
        assertTrue(TestServer.perform("console: craftimodules list").contains("[server] - NoEchestModule disabled "));
        // An unknown module name gets its own reply, with the wording as it stands.
        assertTrue(TestServer.perform("console: craftimodules reload NoSuchModule").contains("[server] [!] Could not found module NoSuchModule"));
        // Restores the original file and reloads so the module's state matches the file again.
        Files.write(config("NoEchestModule").toPath(), before);
        TestServer.perform("console: craftimodules reload NoEchestModule");
    }
}
