/*
 * Boots the plug-in and scans the boot log, and the module list captured right after boot, for
 * failure texts. It requires an enable message and more than 150 modules listed as enabled.
 */
package net.syneren.common;

import java.util.List;

import launcher.Launcher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginStartTest {

    @Test
    void pluginEnablesWithEveryModule() {
        TestServer.boot();
        List<String> log = Launcher.bootLog();
        assertTrue(log.stream().anyMatch(line -> line.contains("has been enabled")), "plug-in not enabled");
        for (String failure : new String[]{"Failed to initialize the module", "Can not register the module", "failed to load",
                "Critical onEnableLater error", "FAILED TO START"}) {
            assertFalse(log.stream().anyMatch(line -> line.contains(failure)), failure);
        }
        // Every module CommonSetup registers ships enabled: none is listed disabled or failed.
        List<String> modules = TestServer.modulesAtBoot();
        // Each list line ends with a space after the state, so the filter matches " enabled "
        // including the trailing space.
        assertTrue(modules.stream().filter(line -> line.endsWith(" enabled ")).count() > 150, String.join("\n", modules));
        assertFalse(modules.stream().anyMatch(line -> line.contains("disabled") || line.contains("FAILED TO START")), String.join("\n", modules));
    }
}
